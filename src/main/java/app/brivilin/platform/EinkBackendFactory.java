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

/**
 * Builds one e-ink backend per kind. Kind 0 gives an NtxEinkController, kind 1 a RockchipPlatform,
 * and any other value a BigmeEinkController. Each branch also records the chosen backend name on
 * the controller. A branch throws instead of returning when the platform hook it needs is absent.
 */
public final class EinkBackendFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final EinkEpdController controller;

    public EinkBackendFactory(EinkEpdController einkEpdController, int i) {
        this.kind = i;
        this.controller = einkEpdController;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Class<Integer> cls = Integer.TYPE;
        EinkEpdController einkEpdController = this.controller;
        switch (i) {
            case 0: {
                Method method;
                try {
                    // The six-argument overload is not part of the standard View API. Where it is
                    // absent, the checked NoSuchMethodException is rethrown unchecked, so kind 0
                    // fails outright on such devices.
                    method = View.class.getMethod("postInvalidateDelayed", Long.TYPE, cls, cls, cls, cls, cls);
                } catch (NoSuchMethodException e) {
                    throw sneakyThrow(e);
                }
                // Each Build field is null-guarded to "" and lower-cased with Locale.ROOT, so
                // matching does not depend on the user's locale.
                String MANUFACTURER = Build.MANUFACTURER;
                if (MANUFACTURER == null) {
                    MANUFACTURER = "";
                }
                Locale locale = Locale.ROOT;
                String lowerCase = MANUFACTURER.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String BRAND2 = Build.BRAND;
                if (BRAND2 == null) {
                    BRAND2 = "";
                }
                String lowerCase2 = BRAND2.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                String MODEL = Build.MODEL;
                if (MODEL == null) {
                    MODEL = "";
                }
                String lowerCase3 = MODEL.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                String DEVICE = Build.DEVICE;
                if (DEVICE == null) {
                    DEVICE = "";
                }
                String lowerCase4 = DEVICE.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                String HARDWARE = Build.HARDWARE;
                if (HARDWARE == null) {
                    HARDWARE = "";
                }
                String lowerCase5 = HARDWARE.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                // This is an exact-match list for the sunxi variant. Because && binds tighter than
                // ||, the DEVICE and HARDWARE checks apply only to the third group of models.
                boolean z = lowerCase.equals("barnesandnoble") && (lowerCase3.equals("bnrv1000") || lowerCase3.equals("bnrv1100"))
                        || lowerCase2.equals("rakutenkobo") && lowerCase3.equals("tolino epos 3")
                        || lowerCase2.equals("rakutenkobo") && (lowerCase3.equals("tolino shine 4") || lowerCase3.equals("tolino vision 6"))
                        && lowerCase4.equals("tolino") && lowerCase5.equals("sun8iw15p1")
                        || lowerCase2.equals("allwinner") && lowerCase3.equals("mooink plus 2c");
                einkEpdController.backendName = z ? "ntx-sunxi" : "ntx";
                Intrinsics.checkNotNull(method);
                // Listed devices get their own mode value; every other device uses 34.
                return new NtxEinkController(z ? -2147483644 : 34, method);
            }
            case 1: {
                final MainActivity mainActivity = einkEpdController.activity;
                Class<?> cls2 = null;
                try {
                    cls2 = Class.forName("android.os.EinkManager");
                } catch (Throwable unused) {
                }
                // The "eink" service is looked up only when the EinkManager class loads. Every
                // method lookup below is skipped when the service is null, and those methods then
                // stay null.
                Object systemService = cls2 != null ? mainActivity.getSystemService("eink") : null;
                Method declaredMethod = null;
                if (systemService != null) {
                    try {
                        declaredMethod = cls2.getDeclaredMethod("sendOneFullFrame", new Class[0]);
                    } catch (Throwable unused) {
                        declaredMethod = null;
                    }
                }
                Method method2 = null;
                if (systemService != null) {
                    try {
                        // screenRefresh is found with getMethod, so it may be public or inherited.
                        // The other methods must be declared on EinkManager itself.
                        method2 = cls2.getMethod("screenRefresh", Boolean.TYPE, cls);
                    } catch (Throwable unused) {
                        method2 = null;
                    }
                }
                Method declaredMethod2 = null;
                if (systemService != null) {
                    try {
                        declaredMethod2 = cls2.getDeclaredMethod("setMode", String.class);
                    } catch (Throwable unused) {
                        declaredMethod2 = null;
                    }
                }
                Method declaredMethod3 = null;
                if (systemService != null) {
                    try {
                        declaredMethod3 = cls2.getDeclaredMethod("getMode", new Class[0]);
                    } catch (Throwable unused) {
                        declaredMethod3 = null;
                    }
                }
                // A manufacturer or brand that passes the vendor check keeps this backend even
                // when neither refresh method was found.
                boolean z = false;
                List e = kotlin.collections.CollectionsKt.listOf(new String[]{Build.MANUFACTURER, Build.BRAND});
                if (!e.isEmpty()) {
                    Iterator it = e.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        if (str == null) {
                            str = "";
                        }
                        String lowerCase7 = str.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase7, "toLowerCase(...)");
                        if (kotlin.text.StringsKt.contains(lowerCase7, "hanvon", false)) {
                            z = true;
                            break;
                        }
                    }
                }
                // Construction fails only when both refresh methods are missing and the vendor
                // check did not match.
                if (declaredMethod == null && method2 == null && !z) {
                    throw new IllegalStateException("no EinkManager");
                }
                Class<?> cls3 = null;
                try {
                    cls3 = Class.forName("android.os.EinkManager$EinkMode");
                } catch (Throwable unused) {
                }
                // This copies the default mode table. Both maps are LinkedHashMaps, so the keys
                // keep their order. A missing EinkMode class, a missing field or a non-String
                // constant leaves the default name.
                LinkedHashMap linkedHashMap = EinkEpdController.epdModeNames;
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    Object key = entry.getKey();
                    kotlin.Pair pair = (kotlin.Pair) entry.getValue();
                    String constantName = (String) pair.getFirst();
                    String modeName = (String) pair.getSecond();
                    // Prefer the platform's own mode string when the EinkMode class exposes it.
                    if (cls3 != null) {
                        String platformName;
                        try {
                            Object value = cls3.getField(constantName).get(null);
                            platformName = value instanceof String ? (String) value : null;
                        } catch (Throwable unused) {
                            platformName = null;
                        }
                        if (platformName != null) {
                            modeName = platformName;
                        }
                    }
                    linkedHashMap2.put(key, modeName);
                }
                // The name records whether mode strings could come from the platform class.
                einkEpdController.backendName = cls3 != null ? "EinkManager$EinkMode" : "rockchip-default";
                return new RockchipPlatform(systemService, declaredMethod, method2, declaredMethod2, declaredMethod3, linkedHashMap2, mainActivity);
            }
            default: {
                final MainActivity mainActivity2 = einkEpdController.activity;
                // einkFound and managerClass are static fields that resolveEinkManager fills, so
                // it must run before they are read.
                PendingEvents.INSTANCE.resolveEinkManager(mainActivity2);
                if (!PendingEvents.einkFound) {
                    throw new IllegalStateException("no XrzEinkManager");
                }
                Intrinsics.checkNotNull(cls);
                Class<?>[] clsArr = {cls};
                PendingEvents pendingEvents = PendingEvents.INSTANCE;
                pendingEvents.resolveEinkManager(mainActivity2);
                Class<?> cls4 = PendingEvents.managerClass;
                Method method3 = null;
                if (cls4 != null) {
                    try {
                        // Only a static forceGlobalRefresh(int) is kept, because refresh invokes
                        // it with a null receiver. A non-static match leaves method3 null, and
                        // construction fails below.
                        Method method4 = cls4.getMethod("forceGlobalRefresh", (Class[]) Arrays.copyOf(clsArr, 1));
                        if (Modifier.isStatic(method4.getModifiers())) {
                            method3 = method4;
                        }
                        if (method3 != null) {
                            method3.setAccessible(true);
                        }
                    } catch (Throwable th3) {
                        Log.w("BigmeEink", "Bigme manager method forceGlobalRefresh not found", th3);
                        method3 = null;
                    }
                }
                Method method5 = method3;
                if (method5 == null) {
                    String str2 = PendingEvents.resolveError;
                    if (str2 == null) {
                        str2 = "";
                    }
                    // The recorded resolve error is appended; a null error adds nothing.
                    throw new IllegalStateException("no forceGlobalRefresh: ".concat(str2).toString());
                }
                // Policy methods are looked up only when a policy manager exists. Without both of
                // them, the controller advertises no modes.
                Object obj = PendingEvents.policyManager;
                Method findPolicyMethod = obj != null ? pendingEvents.findPolicyMethod(mainActivity2, "getPolicyByPackage", String.class) : null;
                Method findPolicyMethod2 = obj != null ? pendingEvents.findPolicyMethod(mainActivity2, "setRefreshModeForPackage", String.class, cls) : null;
                String systemProperty = PendingEvents.getSystemProperty("ro.build.versionName");
                // The name is "bigme " plus the build version name property, or the prefix alone
                // when the property is missing.
                einkEpdController.backendName = kotlin.text.StringsKt.trim("bigme ".concat(systemProperty != null ? systemProperty : "")).toString();
                // The full-refresh mode stays 4 when EINK_GC16_MODE cannot be read.
                int i2 = 4;
                try {
                    i2 = Class.forName("xrz.framework.manager.EinkRefreshMode").getField("EINK_GC16_MODE").getInt(null);
                } catch (Throwable unused2) {
                }
                LinkedHashMap linkedHashMap3 = EinkEpdController.einkModeCodes;
                LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                // Each default code is replaced by the platform constant of the same name when it
                // can be read; otherwise the table value is kept.
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap3.entrySet()) {
                    Object key = entry.getKey();
                    kotlin.Pair pair = (kotlin.Pair) entry.getValue();
                    String str3 = (String) pair.getFirst();
                    int intValue = ((Number) pair.getSecond()).intValue();
                    Intrinsics.checkNotNullParameter(str3, "name");
                    try {
                        intValue = Class.forName("xrz.framework.manager.EinkRefreshMode").getField(str3).getInt(null);
                    } catch (Throwable unused3) {
                    }
                    linkedHashMap4.put(key, Integer.valueOf(intValue));
                }
                String packageName = mainActivity2.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                return new BigmeEinkController(method5, i2, obj, findPolicyMethod, findPolicyMethod2, linkedHashMap4, packageName);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
