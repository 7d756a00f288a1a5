/*
 * Drives MainActivity's page-key, alternate-icon, APK-install and word-range handling from Dart
 * through its engine's DartExecutor. Key bindings and recording mode are set with calls on the
 * page_keys channel, then exercised with real key events dispatched to the activity. The test
 * DartExecutor records every message the app sends back in sentToDart, and assertSentToDart reads
 * the last of them. Icon switching is observed through which launcher entry the package manager
 * resolves. Installation is observed through the intent the activity starts and the content URI it
 * carries.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageKeysIconInstallTest {
    /**
     * Dart calls this channel to set bindings, and the app sends page turns and recorded keys back
     * on it.
     */
    private static final String PAGE_KEYS = "app.brivilin/page_keys";

    @Test
    public void boundKeyTurnsPageAndRecordedKeyIsSentAsItsCode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        Map<String, Object> bindings = new HashMap<>();
        // Each direction takes a list of key codes; here each has one code.
        bindings.put("prevPageKeyCodes", Arrays.asList(KeyEvent.KEYCODE_VOLUME_UP));
        bindings.put("nextPageKeyCodes", Arrays.asList(KeyEvent.KEYCODE_VOLUME_DOWN));
        AppStart.send(dart, PAGE_KEYS, new MethodCall("setBindings", bindings));

        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Page turns are sent as method calls with no arguments.
        assertSentToDart(dart, "nextPage", null);
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertSentToDart(dart, "previousPage", null);
        // An unbound key is neither consumed nor forwarded, so the count of sent messages stays
        // the same.
        int sent = dart.sentToDart.size();
        assertFalse(press(activity, KeyEvent.KEYCODE_A));
        assertEquals(sent, dart.sentToDart.size());

        AppStart.send(dart, PAGE_KEYS, new MethodCall("startRecording", null));
        // While recording, every key is consumed and reported by its code, even one bound to a
        // page turn, as VOLUME_DOWN shows next.
        assertTrue(press(activity, KeyEvent.KEYCODE_A));
        assertSentToDart(dart, "keyRecorded", KeyEvent.KEYCODE_A);
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertSentToDart(dart, "keyRecorded", KeyEvent.KEYCODE_VOLUME_DOWN);
        AppStart.send(dart, PAGE_KEYS, new MethodCall("stopRecording", null));
        // After stopRecording, the unbound key A is no longer consumed.
        assertFalse(press(activity, KeyEvent.KEYCODE_A));
    }

    @Test
    public void setAlternateIconSwitchesEnabledLauncherEntry() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // By default the launcher query resolves to NativeSplashActivity.
        assertEquals(NativeSplashActivity.class.getName(), launcher(activity));

        // A known name answers [null] and makes its entry the launcher, and the default entry is
        // left disabled.
        assertArrayEquals(new Object[]{null}, (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("setAlternateIcon", "PlainNativeSplashActivity")));
        assertEquals(PlainNativeSplashActivity.class.getName(), launcher(activity));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, NativeSplashActivity.class)));

        // An unknown name is rejected with INVALID_ICON, and the current launcher stays as it was.
        assertEquals("INVALID_ICON", ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("setAlternateIcon", "NoSuchIcon")))[0]);
        assertEquals(PlainNativeSplashActivity.class.getName(), launcher(activity));

        // Both null and the empty string select the default entry. The alternate is selected first
        // in each round, so every reset starts from the switched state.
        for (String defaultName : new String[]{null, ""}) {
            AppStart.send(dart, "app.brivilin/main", new MethodCall("setAlternateIcon", "PlainNativeSplashActivity"));
            assertArrayEquals(new Object[]{null}, (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("setAlternateIcon", defaultName)));
            assertEquals(NativeSplashActivity.class.getName(), launcher(activity));
        }
    }

    @Test
    public void installIntentUriReadsBackApkAndMissingFileIsInvalid() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        File apk = new File(activity.getCacheDir(), "update.apk");
        // The bytes are arbitrary; the test only needs to read them back unchanged.
        byte[] bytes = {'P', 'K', 3, 4, 42, 0, 7};
        Files.write(apk.toPath(), bytes);

        // Success answers [true] and starts an install intent whose type is the APK MIME type.
        assertArrayEquals(new Object[]{true}, (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("installApk", pathArgs(apk.getPath()))));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant is what lets the receiving installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows that the URI maps back to the written file.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        Object[] missing = (Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("installApk", pathArgs(new File(activity.getCacheDir(), "gone.apk").getPath())));
        // A path to a file that does not exist is answered with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", missing[0]);
    }

    @Test
    public void getWordRangeAnswersWordAroundPosition() throws Exception {
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        Map<String, Object> args = new HashMap<>();
        args.put("text", "hello brave world");
        args.put("position", 8);
        // Position 8 is the 'a' in "brave", which spans index 6 up to 11 with the end exclusive,
        // so the reply is [6, 11].
        assertEquals(Arrays.asList(6, 11), ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("getWordRange", args)))[0]);
        args.remove("position");
        // Without a position the call is an INVALID_ARGUMENT error.
        assertEquals("INVALID_ARGUMENT", ((Object[]) AppStart.send(dart, "app.brivilin/main", new MethodCall("getWordRange", args)))[0]);
    }

    // A key pressed and released; answers whether the key down was consumed.
    private static boolean press(MainActivity activity, int keyCode) {
        // The up event follows so the key is not left held down for the next press. Only the down
        // event's result is returned.
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return consumed;
    }

    private static void assertSentToDart(DartExecutor dart, String method, Object arguments) {
        // Each entry is [channel, MethodCall], and the last one is the message the preceding press
        // produced.
        Object[] last = dart.sentToDart.get(dart.sentToDart.size() - 1);
        assertEquals(PAGE_KEYS, last[0]);
        assertEquals(method, ((MethodCall) last[1]).method);
        assertEquals(arguments, ((MethodCall) last[1]).arguments);
    }

    private static String launcher(MainActivity activity) {
        // This is the launcher query the system makes, so the answer names whichever entry is
        // enabled now.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        return activity.getPackageManager().resolveActivity(main, 0).activityInfo.name;
    }

    private static Map<String, Object> pathArgs(String path) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        return args;
    }
}
