/*
 * Builds the e-ink controller for one backend family when invoked, chosen by kind: 0 gives an
 * NtxEinkController, 1 a RockchipPlatform, and any other value a BigmeEinkController. Each branch
 * probes platform classes and methods by reflection, stores a label in controller.backendName and
 * returns the new controller. Branch 1 and the default branch throw IllegalStateException when the
 * pieces they need are missing. Branch 0 rethrows a missing View method unchecked. Mode tables
 * start from defaults held by EinkEpdController, and each entry takes its value from a platform
 * constant of the same name when one exists.
 */
package app.brivilin.platform;

import android.os.Build;
import android.util.Log;
import android.view.View;

import app.brivilin.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EinkBackendFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Supplies the activity and receives backendName.
     */
    public final EinkEpdController controller;

    public EinkBackendFactory(EinkEpdController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        Class<Integer> intType = Integer.TYPE;
        switch (kind) {
            case 0: {
                Method method;
                try {
                    // Looks up a postInvalidateDelayed taking a long and five ints, which
                    // NtxEinkController later calls on the view. invoke declares no checked
                    // exceptions, so a NoSuchMethodException leaves through sneakyThrow.
                    method = View.class.getMethod("postInvalidateDelayed", Long.TYPE, intType, intType, intType, intType, intType);
                } catch (NoSuchMethodException e) {
                    throw sneakyThrow(e);
                }
                // Each Build field is read as an empty string when null and lowercased with
                // Locale.ROOT, so the comparisons do not depend on the device language.
                String rawManufacturer = Build.MANUFACTURER;
                if (rawManufacturer == null) {
                    rawManufacturer = "";
                }
                Locale locale = Locale.ROOT;
                String manufacturer = rawManufacturer.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(manufacturer, "toLowerCase(...)");
                String rawBrand = Build.BRAND;
                if (rawBrand == null) {
                    rawBrand = "";
                }
                String brand = rawBrand.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(brand, "toLowerCase(...)");
                String rawModel = Build.MODEL;
                if (rawModel == null) {
                    rawModel = "";
                }
                String model = rawModel.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(model, "toLowerCase(...)");
                String rawDevice = Build.DEVICE;
                if (rawDevice == null) {
                    rawDevice = "";
                }
                String device = rawDevice.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(device, "toLowerCase(...)");
                String rawHardware = Build.HARDWARE;
                if (rawHardware == null) {
                    rawHardware = "";
                }
                String hardware = rawHardware.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(hardware, "toLowerCase(...)");
                // && binds tighter than ||, so only the tolino shine 4 and tolino vision 6 clause
                // also needs device tolino and hardware sun8iw15p1. For example, brand rakutenkobo
                // with model tolino epos 3 matches whatever the device and hardware are.
                boolean sunxi = manufacturer.equals("barnesandnoble") && (model.equals("bnrv1000") || model.equals("bnrv1100"))
                        || brand.equals("rakutenkobo") && model.equals("tolino epos 3")
                        || brand.equals("rakutenkobo") && (model.equals("tolino shine 4") || model.equals("tolino vision 6"))
                        && device.equals("tolino") && hardware.equals("sun8iw15p1")
                        || brand.equals("allwinner") && model.equals("mooink plus 2c");
                controller.backendName = sunxi ? "ntx-sunxi" : "ntx";
                Intrinsics.checkNotNull(method);
                // The mode integer passed depends on sunxi.
                return new NtxEinkController(sunxi ? -2147483644 : 34, method);
            }
            case 1: {
                final MainActivity activity = controller.activity;
                Class<?> einkManagerClass = null;
                try {
                    // A missing EinkManager class is swallowed. einkService and all four methods
                    // then stay null.
                    einkManagerClass = Class.forName("android.os.EinkManager");
                } catch (Throwable unused) {
                }
                // The system service named eink is fetched only when the class exists.
                Object einkService = einkManagerClass != null ? activity.getSystemService("eink") : null;
                Method sendFullFrameMethod = null;
                if (einkService != null) {
                    try {
                        // getDeclaredMethod sees only methods declared on EinkManager itself, of
                        // any access. screenRefresh below uses getMethod, which sees public
                        // methods including inherited ones. Each failed lookup leaves its method
                        // null.
                        sendFullFrameMethod = einkManagerClass.getDeclaredMethod("sendOneFullFrame", new Class[0]);
                    } catch (Throwable unused) {
                        sendFullFrameMethod = null;
                    }
                }
                Method screenRefreshMethod = null;
                if (einkService != null) {
                    try {
                        screenRefreshMethod = einkManagerClass.getMethod("screenRefresh", Boolean.TYPE, intType);
                    } catch (Throwable unused) {
                        screenRefreshMethod = null;
                    }
                }
                Method setModeMethod = null;
                if (einkService != null) {
                    try {
                        setModeMethod = einkManagerClass.getDeclaredMethod("setMode", String.class);
                    } catch (Throwable unused) {
                        setModeMethod = null;
                    }
                }
                Method getModeMethod = null;
                if (einkService != null) {
                    try {
                        getModeMethod = einkManagerClass.getDeclaredMethod("getMode", new Class[0]);
                    } catch (Throwable unused) {
                        getModeMethod = null;
                    }
                }
                boolean hanvon = false;
                // A device counts as Hanvon when its manufacturer or brand, lowercased, contains
                // hanvon; a null value is treated as empty.
                List vendorNames = kotlin.collections.CollectionsKt.listOf(new String[]{Build.MANUFACTURER, Build.BRAND});
                if (!vendorNames.isEmpty()) {
                    Iterator it = vendorNames.iterator();
                    while (it.hasNext()) {
                        String vendorName = (String) it.next();
                        if (vendorName == null) {
                            vendorName = "";
                        }
                        String lowerName = vendorName.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                        if (kotlin.text.StringsKt.contains(lowerName, "hanvon", false)) {
                            hanvon = true;
                            break;
                        }
                    }
                }
                // Construction needs at least one of the two refresh methods, or a Hanvon device.
                if (sendFullFrameMethod == null && screenRefreshMethod == null && !hanvon) {
                    throw new IllegalStateException("no EinkManager");
                }
                Class<?> einkModeClass = null;
                try {
                    einkModeClass = Class.forName("android.os.EinkManager$EinkMode");
                } catch (Throwable unused) {
                }
                // Each default entry maps a key to a pair of a constant name and a fallback mode
                // string. The copy keeps the key order of the defaults.
                LinkedHashMap defaultModes = EinkEpdController.epdModeNames;
                LinkedHashMap modeNames = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) defaultModes.entrySet()) {
                    Object key = entry.getKey();
                    kotlin.Pair pair = (kotlin.Pair) entry.getValue();
                    String constantName = (String) pair.getFirst();
                    String modeName = (String) pair.getSecond();
                    // Prefer the platform's own mode string when the EinkMode class exposes it.
                    if (einkModeClass != null) {
                        String platformName;
                        try {
                            // get(null) reads a static field. A missing, non-public or non-String
                            // constant leaves the fallback in place.
                            Object value = einkModeClass.getField(constantName).get(null);
                            platformName = value instanceof String ? (String) value : null;
                        } catch (Throwable unused) {
                            platformName = null;
                        }
                        if (platformName != null) {
                            modeName = platformName;
                        }
                    }
                    modeNames.put(key, modeName);
                }
                // The label shows whether the platform mode constants were available.
                controller.backendName = einkModeClass != null ? "EinkManager$EinkMode" : "rockchip-default";
                return new RockchipPlatform(einkService, sendFullFrameMethod, screenRefreshMethod, setModeMethod, getModeMethod, modeNames, activity);
            }
            default: {
                final MainActivity activity = controller.activity;
                PendingEvents.INSTANCE.resolveEinkManager(activity);
                if (!PendingEvents.einkFound) {
                    throw new IllegalStateException("no XrzEinkManager");
                }
                Intrinsics.checkNotNull(intType);
                Class<?>[] intParameter = {intType};
                PendingEvents pendingEvents = PendingEvents.INSTANCE;
                pendingEvents.resolveEinkManager(activity);
                Class<?> managerClass = PendingEvents.managerClass;
                Method forceRefreshMethod = null;
                if (managerClass != null) {
                    try {
                        // Only a static forceGlobalRefresh(int) is kept, because refresh invokes
                        // it with a null receiver. A non-static match leaves forceRefreshMethod null, and
                        // construction fails below.
                        Method candidate = managerClass.getMethod("forceGlobalRefresh", Arrays.copyOf(intParameter, 1));
                        if (Modifier.isStatic(candidate.getModifiers())) {
                            forceRefreshMethod = candidate;
                        }
                        if (forceRefreshMethod != null) {
                            forceRefreshMethod.setAccessible(true);
                        }
                    } catch (Throwable th) {
                        // Any lookup failure is logged and then handled like a missing method.
                        Log.w("BigmeEink", "Bigme manager method forceGlobalRefresh not found", th);
                        forceRefreshMethod = null;
                    }
                }
                if (forceRefreshMethod == null) {
                    String resolveError = PendingEvents.resolveError;
                    if (resolveError == null) {
                        resolveError = "";
                    }
                    // The message carries PendingEvents.resolveError when one is set; otherwise it
                    // holds only the prefix.
                    throw new IllegalStateException("no forceGlobalRefresh: ".concat(resolveError).toString());
                }
                Object policyManager = PendingEvents.policyManager;
                // With no policyManager, both policy methods stay null. The resulting controller
                // then has a null manager and advertises no modes.
                Method getPolicyMethod = policyManager != null ? pendingEvents.findPolicyMethod(activity, "getPolicyByPackage", String.class) : null;
                Method setRefreshModeMethod = policyManager != null ? pendingEvents.findPolicyMethod(activity, "setRefreshModeForPackage", String.class, intType) : null;
                String systemProperty = PendingEvents.getSystemProperty("ro.build.versionName");
                // Example: a versionName of X gives bigme X. A missing property gives bigme,
                // because trim drops the trailing space.
                controller.backendName = kotlin.text.StringsKt.trim("bigme ".concat(systemProperty != null ? systemProperty : "")).toString();
                // Default refresh code. It is replaced by the static int EINK_GC16_MODE of
                // EinkRefreshMode when that class and field are present.
                int fullRefreshMode = 4;
                try {
                    fullRefreshMode = Class.forName("xrz.framework.manager.EinkRefreshMode").getField("EINK_GC16_MODE").getInt(null);
                } catch (Throwable unused) {
                }
                LinkedHashMap defaultCodes = EinkEpdController.einkModeCodes;
                LinkedHashMap modeCodes = new LinkedHashMap();
                // Each default entry pairs a constant name with a fallback code. The code is
                // replaced by the int constant of that name on EinkRefreshMode when one exists, so
                // a device lacking a constant keeps the default. Key order follows the defaults.
                for (Map.Entry entry : (Set<Map.Entry>) defaultCodes.entrySet()) {
                    Object key = entry.getKey();
                    kotlin.Pair pair = (kotlin.Pair) entry.getValue();
                    String constantName = (String) pair.getFirst();
                    int code = ((Number) pair.getSecond()).intValue();
                    Intrinsics.checkNotNullParameter(constantName, "name");
                    try {
                        code = Class.forName("xrz.framework.manager.EinkRefreshMode").getField(constantName).getInt(null);
                    } catch (Throwable unused) {
                    }
                    modeCodes.put(key, Integer.valueOf(code));
                }
                // This package name is the one under which BigmeEinkController reads and writes
                // the refresh mode.
                String packageName = activity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                return new BigmeEinkController(forceRefreshMethod, fullRefreshMode, policyManager, getPolicyMethod, setRefreshModeMethod, modeCodes, packageName);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter T is unchecked and erased, so the checked exception is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
