/*
 * Dispatches Flutter method-channel calls to the activity, with handlerId picking one of two
 * command sets. Id 0 serves general app requests: each method name is compared in turn, and the
 * matching branch either replies at once or passes resultCallback to an activity method or
 * launched task that then owns the reply. Any other id handles page-turn key bindings and key
 * recording by writing the key sets and recording flag held on MainActivity. Uncaught exceptions
 * become NATIVE_ERROR for id 0 and PHYSICAL_KEY_ERROR otherwise.
 */
package app.brivilin.platform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import app.core.ServiceIntents;
import app.pay.AppPayBridge;
import app.brivilin.DataTransferForegroundService;
import app.brivilin.MainActivity;
import app.brivilin.RootDetector;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MainMethodCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed at construction; 0 selects the general command set and every other value selects the
     * key command set.
     */
    public final int handlerId;
    public final MainActivity activity;

    public MainMethodCallHandler(MainActivity mainActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result resultCallback) {
        MainActivity mainActivity = this.activity;
        // Every path in case 0 returns, so control never falls into the default branch.
        switch (handlerId) {
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                Object arguments = call.arguments;
                String method = call.method;
                Log.d("MainActivity", "Received method call: " + method);
                try {
                    // The desktop lyrics overlay sees each call first; when it reports the call as
                    // handled, no other branch runs and the reply is left to it.
                    if (DesktopLyricsOverlay.handleMethodCall(call, resultCallback)) {
                        return;
                    }
                    if (Intrinsics.areEqual(method, "getSystemFonts")) {
                        List systemFonts = MainActivity.listSystemFonts();
                        Log.d("MainActivity", "Returning " + systemFonts.size() + " system fonts");
                        (resultCallback).success(systemFonts);
                        return;
                    }
                    // This method name comes from RootDetector at runtime rather than from a
                    // literal, and the check runs in a launched task that replies through
                    // resultCallback.
                    if (Intrinsics.areEqual(method, RootDetector.unmaskedA())) {
                        RootCheckCoroutineKt.launchRootCheck(mainActivity, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "setSensorOrientation")) {
                        // With FULL_SENSOR all four orientations follow the sensor.
                        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "recognizeSystemOcr")) {
                        // A missing argument or one of any other type becomes null here, so it
                        // gets the same INVALID_ARGUMENT reply as an empty array.
                        byte[] imageBytes = arguments instanceof byte[] ? (byte[]) arguments : null;
                        if (imageBytes != null && imageBytes.length != 0) {
                            OcrRecognizeTaskKt.launchSystemOcr(mainActivity, resultCallback, imageBytes);
                            return;
                        }
                        (resultCallback).error("INVALID_ARGUMENT", "Expected non-empty encoded image bytes", null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "saveVideoToGallery")) {
                        mainActivity.exportVideo(arguments, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "startSmartBookScan")) {
                        // ensureBookScanner runs before any use of the scanner in both the start
                        // and stop branches.
                        mainActivity.ensureBookScanner();
                        mainActivity.findFilesByExtension(arguments, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "stopBookScan")) {
                        mainActivity.ensureBookScanner();
                        try {
                            BookScanner bookScanner = mainActivity.bookScanner;
                            // If bookScanner is still unset after ensureBookScanner, the exception
                            // thrown here is caught just below and reported as STOP_FAILED rather
                            // than NATIVE_ERROR.
                            if (bookScanner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bookScanner");
                                throw null;
                            }
                            bookScanner.stopMonitoring();
                            // Clearing the found-books callback after stopping leaves the scanner
                            // holding no reference to it.
                            bookScanner.booksFoundCallback = null;
                            (resultCallback).success(null);
                            return;
                        } catch (Exception e) {
                            (resultCallback).error("STOP_FAILED", e.getMessage(), null);
                            return;
                        }
                    }
                    if (Intrinsics.areEqual(method, "getWordRange")) {
                        // These casts are unchecked: a non-String text or non-Number position
                        // throws ClassCastException, which the outer catch turns into
                        // NATIVE_ERROR.
                        String text = (String) call.argument("text");
                        Number position = (Number) call.argument("position");
                        if (text == null || position == null) {
                            (resultCallback).error("INVALID_ARGUMENT", "Missing text or position", null);
                            return;
                        } else {
                            // Position is truncated by intValue, so 4.9 is looked up as index 4;
                            // the argument order is position first, then text.
                            List wordBoundsAt = MainActivity.wordBoundsAt(position.intValue(), text);
                            (resultCallback).success(wordBoundsAt);
                            return;
                        }
                    }
                    if (Intrinsics.areEqual(method, "setAlternateIcon")) {
                        // Any non-String argument, including none, reaches setAlternateIcon as
                        // null.
                        mainActivity.setAlternateIcon(arguments instanceof String ? (String) arguments : null, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "updateNativeSplashSnapshot")) {
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        // Without a map argument or a snapshot key, saveSplashConfig receives
                        // null; success is sent right after without waiting on any result.
                        mainActivity.saveSplashConfig(map != null ? map.get("snapshot") : null);
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "setStartupLayoutHideNavigation")) {
                        Boolean hideNavigation = arguments instanceof Boolean ? (Boolean) arguments : null;
                        // A missing or non-Boolean argument defaults to hiding navigation; for
                        // example, a null argument gives hide = true.
                        boolean hide = hideNavigation != null ? hideNavigation.booleanValue() : true;
                        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(mainActivity.splashPrefsName, Context.MODE_PRIVATE);
                        String hideNavigationKey = mainActivity.hideNavigationKey;
                        // Writes only when the key is absent or its stored value differs, so
                        // repeating the same value does no write; apply commits asynchronously.
                        // Example: stored false with hide true writes true, while stored true with
                        // hide true writes nothing.
                        if (!sharedPreferences.contains(hideNavigationKey) || sharedPreferences.getBoolean(hideNavigationKey, true) != hide) {
                            sharedPreferences.edit().putBoolean(hideNavigationKey, hide).apply();
                        }
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "removeNativeSplashOverlay")) {
                        mainActivity.hideNativeSplash();
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "getPendingOpenWithFiles")) {
                        // Reading pending open-with files runs in a launched task that sends the
                        // reply itself, so nothing is sent here.
                        OpenWithReadCoroutineKt.launchOpenWithRead(mainActivity, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "acknowledgeOpenWithItems")) {
                        // The acknowledge branches pass the raw arguments and resultCallback on,
                        // leaving parsing and the reply to the activity.
                        mainActivity.acknowledgeOpenWithItems(arguments, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "cleanupOpenWithFiles")) {
                        // Cleanup also runs in a launched task that replies through
                        // resultCallback.
                        OpenWithCleanupCoroutineKt.launchOpenWithCleanup(mainActivity, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "canRequestPackageInstalls")) {
                        // The install-permission query exists only from API 26; on older releases
                        // the answer is always true.
                        Boolean canRequest = Build.VERSION.SDK_INT >= 26 ? Boolean.valueOf(mainActivity.getPackageManager().canRequestPackageInstalls()) : Boolean.TRUE;
                        (resultCallback).success(canRequest);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "openBatteryOptimizationSettings")) {
                        // opened stays false only if both screens fail to start; every exception
                        // is swallowed, so this branch always replies success with a Boolean.
                        boolean opened = false;
                        try {
                            // The battery-optimization list screen is tried first; if
                            // startActivity throws, the app's own details screen, built from
                            // package: plus the package name, is tried next.
                            mainActivity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                            opened = true;
                        } catch (Exception e) {
                            try {
                                mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mainActivity.getPackageName())));
                                opened = true;
                            } catch (Exception ignored) {
                            }
                        }
                        (resultCallback).success(Boolean.valueOf(opened));
                        return;
                    }
                    if (Intrinsics.areEqual(method, "getInstallerPackageName")) {
                        String installerPackageName = null;
                        try {
                            // API 30 and above read the installer from the install source info,
                            // while older releases use the older PackageManager call; any failure
                            // replies null instead of an error.
                            if (Build.VERSION.SDK_INT >= 30) {
                                installerPackageName = mainActivity.getPackageManager().getInstallSourceInfo(mainActivity.getPackageName()).getInstallingPackageName();
                            } else {
                                installerPackageName = mainActivity.getPackageManager().getInstallerPackageName(mainActivity.getPackageName());
                            }
                        } catch (Exception ignored) {
                        }
                        (resultCallback).success(installerPackageName);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "openAppMarket")) {
                        // A missing map or a non-String store value leaves store null.
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        Object storeValue = map != null ? map.get("store") : null;
                        String store = storeValue instanceof String ? (String) storeValue : null;
                        boolean opened = false;
                        try {
                            // A market details link for this app's own package, started in a new
                            // task.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mainActivity.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
                            // A non-empty store restricts the intent to that package, while null
                            // or empty lets the system choose any handler; if no activity can
                            // handle it, startActivity throws and the reply is false.
                            if (store != null && store.length() != 0) {
                                intent.setPackage(store);
                            }
                            mainActivity.startActivity(intent);
                            opened = true;
                        } catch (Exception ignored) {
                        }
                        (resultCallback).success(Boolean.valueOf(opened));
                        return;
                    }
                    if (Intrinsics.areEqual(method, "installApk")) {
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        Object pathValue = map != null ? map.get("path") : null;
                        // A missing map or non-String path reaches installApk as null, and
                        // installApk owns the reply.
                        mainActivity.installApk(pathValue instanceof String ? (String) pathValue : null, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "getPendingAndroidCrashReports")) {
                        // Crash reports are read in a launched task that replies on its own.
                        CrashReportReadCoroutineKt.launchCrashReportRead(mainActivity, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "acknowledgeAndroidCrashReports")) {
                        mainActivity.acknowledgeCrashReports(arguments, resultCallback);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "startDataTransferBackground")) {
                        // Title, body, progress and indeterminate go into the start intent;
                        // successful is parsed but not sent here.
                        DataTransferArguments transferArguments = mainActivity.parseProgressArgs(arguments);
                        try {
                            Intent intent = ServiceIntents.build(mainActivity, "app.brivilin.data_transfer.START", transferArguments.notificationTitle, transferArguments.notificationBody, transferArguments.currentProgress, transferArguments.maxProgress, transferArguments.indeterminate);
                            // API 26 and above use startForegroundService; older releases start
                            // the service normally.
                            if (Build.VERSION.SDK_INT >= 26) {
                                mainActivity.startForegroundService(intent);
                            } else {
                                mainActivity.startService(intent);
                            }
                            (resultCallback).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            // A refused foreground start is reported to Dart, which goes on without the service
                            String message = e.getMessage();
                            // The refusal is recognized only on API 31 and above, by the
                            // exception's simple name or by either message fragment; a match
                            // replies BACKGROUND_START_NOT_ALLOWED.
                            if (Build.VERSION.SDK_INT >= 31 && (e.getClass().getSimpleName().equals("ForegroundServiceStartNotAllowedException")
                                    || (message != null && StringsKt.contains(message, "startForegroundService() not allowed", false))
                                    || (message != null && StringsKt.contains(message, "mAllowStartForeground false", false)))) {
                                Log.w("MainActivity", "Foreground data-transfer service start rejected; Dart transfer will continue", e);
                                (resultCallback).error("BACKGROUND_START_NOT_ALLOWED", e.getMessage(), null);
                                return;
                            }
                            // Any other IllegalStateException is rethrown to the outer catch,
                            // which logs it and replies NATIVE_ERROR.
                            throw e;
                        }
                    }
                    if (Intrinsics.areEqual(method, "updateDataTransferBackground")) {
                        DataTransferArguments transferArguments = mainActivity.parseProgressArgs(arguments);
                        // Updates send the same fields with the UPDATE action through plain
                        // startService, and the reply does not wait for the service.
                        mainActivity.startService(ServiceIntents.build(mainActivity, "app.brivilin.data_transfer.UPDATE", transferArguments.notificationTitle, transferArguments.notificationBody, transferArguments.currentProgress, transferArguments.maxProgress, transferArguments.indeterminate));
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "completeDataTransferBackground")) {
                        DataTransferArguments transferArguments = mainActivity.parseProgressArgs(arguments);
                        // Completion builds its intent directly with only title, body and
                        // successful; the progress values parsed above are not passed.
                        Intent intent = new Intent(mainActivity, DataTransferForegroundService.class);
                        intent.setAction("app.brivilin.data_transfer.COMPLETE");
                        intent.putExtra("title", transferArguments.notificationTitle);
                        intent.putExtra("body", transferArguments.notificationBody);
                        intent.putExtra("successful", transferArguments.successful);
                        mainActivity.startService(intent);
                        (resultCallback).success(null);
                        return;
                    }
                    if (Intrinsics.areEqual(method, "stopDataTransferBackground")) {
                        // Stopping goes through ServiceIntents.stop and replies success without
                        // waiting.
                        ServiceIntents.stop(mainActivity);
                        (resultCallback).success(null);
                        return;
                    } else {
                        // The three payment methods are forwarded with the same call and
                        // resultCallback to AppPayBridge, which owns their reply.
                        if (Intrinsics.areEqual(method, "appPayIsWechatInstalled") || Intrinsics.areEqual(method, "appPayWechat") || Intrinsics.areEqual(method, "appPayAlipay")) {
                            AppPayBridge.handleMethodCall(mainActivity, call, resultCallback);
                            return;
                        }
                        // Names that match no branch are logged and answered with notImplemented.
                        Log.w("MainActivity", "Method not implemented: " + method);
                        (resultCallback).notImplemented();
                        return;
                    }
                } catch (Exception e) {
                    // An exception from any branch above that reaches here is logged with the
                    // method name and reported as NATIVE_ERROR with its message.
                    Log.e("MainActivity", "Error handling method call: " + method, e);
                    (resultCallback).error("NATIVE_ERROR", e.getMessage(), null);
                    return;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                try {
                    String method = call.method;
                    if (method != null) {
                        // Names are picked by their hashCode and confirmed with equals, so a name
                        // that only shares a hash breaks out to notImplemented; a null name goes
                        // straight there too.
                        switch (method.hashCode()) {
                            case -1365524208:
                                if (method.equals("setBindings")) {
                                    Object arguments = call.arguments;
                                    // A non-Map argument is read as null bindings, so both key
                                    // lists come from toIntList(null).
                                    Map bindings = arguments instanceof Map ? (Map) arguments : null;
                                    Set prevPageKeys = mainActivity.prevPageKeys;
                                    Set nextPageKeys = mainActivity.nextPageKeys;
                                    // Both sets are cleared before filling, so each call replaces
                                    // the previous bindings rather than adding to them; for
                                    // example, sending key 24 and then key 25 in two calls leaves
                                    // only 25.
                                    prevPageKeys.clear();
                                    nextPageKeys.clear();
                                    prevPageKeys.addAll(MainActivity.toIntList(bindings != null ? bindings.get("prevPageKeyCodes") : null));
                                    nextPageKeys.addAll(MainActivity.toIntList(bindings != null ? bindings.get("nextPageKeyCodes") : null));
                                    (resultCallback).success(null);
                                    return;
                                }
                                break;
                            case -1018136561:
                                // stopRecording and startRecording only set the activity's
                                // awaitingKeyRecord flag, and both succeed even when the flag
                                // already has that value.
                                if (method.equals("stopRecording")) {
                                    mainActivity.awaitingKeyRecord = false;
                                    (resultCallback).success(null);
                                    return;
                                }
                                break;
                            case 639215535:
                                if (method.equals("startRecording")) {
                                    mainActivity.awaitingKeyRecord = true;
                                    (resultCallback).success(null);
                                    return;
                                }
                                break;
                        }
                    }
                    (resultCallback).notImplemented();
                    return;
                } catch (Exception e) {
                    (resultCallback).error("PHYSICAL_KEY_ERROR", e.getMessage(), null);
                    return;
                }
            }
        }
    }
}
