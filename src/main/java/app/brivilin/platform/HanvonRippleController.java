/*
 * Looks up a vendor e-ink system service and its setRegalRipple(String) method, once per instance,
 * and only on devices whose manufacturer or brand contains "hanvon". resolveRipple fills the
 * service, method and speed-method fields, then reports whether ripple can be used. If the method
 * is not visible on API 28 and up, it adds EinkManager to the HiddenApiBypass exemptions and looks
 * again. restoreRipple later invokes the resolved method with "0". A failure is stored in
 * resolveError and leaves rippleMethod null, so resolveRipple then returns false.
 */
package app.brivilin.platform;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.brivilin.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

import sun.misc.Unsafe;

public final class HanvonRippleController {

    public static final String[] rippleSequence = { "9", "8", "7", "6" };
    public static final String[] rippleSequenceShifted = { "7", "6", "9", "8" };

    public final MainActivity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    public final boolean isHanvonDevice;
    public Object einkManager;
    public Method rippleMethod;
    public Method rippleSpeedMethod;
    public boolean resolveAttempted;
    public boolean hiddenApiBypassed;
    public String resolveError;
    /**
     * While this is set, resolveRipple returns false even if a method was resolved.
     */
    public boolean disabled;

    public HanvonRippleController(MainActivity activity) {
        this.activity = activity;
        // Null build values count as empty, and the match ignores case, so "HANVON" and "Hanvon"
        // both match.
        isHanvonDevice = Arrays.asList(Build.MANUFACTURER, Build.BRAND).stream()
            .anyMatch(value -> {
                String s = value != null ? value : "";
                String lower = s.toLowerCase(Locale.ROOT);
                return lower.contains("hanvon");
            });
    }

    /**
     * Looks up a public method that takes one String, and returns null instead of throwing when it
     * is absent.
     */
    public static Method findMethod(Class<?> cls, String name) {
        try {
            Method method = cls.getMethod(name, String.class);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public final boolean resolveRipple() {
        // The flag is set before anything else, so a failed or non-Hanvon attempt is not repeated;
        // later calls only report the stored result.
        if (!resolveAttempted) {
            resolveAttempted = true;
            if (isHanvonDevice) {
                try {
                    Class<?> einkClass = Class.forName("android.os.EinkManager");
                    Object eink = activity.getApplicationContext().getSystemService("eink");
                    // A null service is turned into an exception so it lands in resolveError like
                    // any other failure.
                    if (eink == null) {
                        throw new IllegalStateException("getSystemService(\"eink\") == null");
                    }
                    Method method = findMethod(einkClass, "setRegalRipple");
                    if (method == null) {
                        // Below API 28 no exemption is added, and the second lookup just repeats
                        // the first.
                        if (Build.VERSION.SDK_INT >= 28) {
                            String[] exemptions = { "Landroid/os/EinkManager;" };
                            // Reading the field initializes the bypass class before its exemption set is used.
                            Unsafe unsafe = HiddenApiBypass.unsafe;
                            HashSet<String> prefixes = HiddenApiBypass.signaturePrefixes;
                            // The EinkManager signature is added to the existing prefixes, so the
                            // full set passed on includes the earlier entries.
                            prefixes.addAll(Arrays.asList(exemptions));
                            String[] allPrefixes = new String[prefixes.size()];
                            prefixes.toArray(allPrefixes);
                            hiddenApiBypassed = HiddenApiBypass.setHiddenApiExemptions(allPrefixes);
                        }
                        // A method still missing after the exemption ends resolution with an
                        // error.
                        method = findMethod(einkClass, "setRegalRipple");
                        if (method == null) throw new IllegalStateException("setRegalRipple(String) not found");
                    }
                    // The speed method is optional; a null result does not stop resolution.
                    Method speedMethod = findMethod(einkClass, "setRegalRippleSpeed");
                    rippleSpeedMethod = speedMethod;
                    // Fields are assigned only after both lookups succeed, so an earlier throw
                    // leaves rippleMethod null.
                    rippleMethod = method;
                    einkManager = eink;
                    Log.i("HanvonRipple", "Hanvon ripple resolved: " + method
                            + ", speed=" + speedMethod + ", bypass=" + hiddenApiBypassed);
                } catch (ClassNotFoundException e) {
                    // Recorded without logging, unlike other failures.
                    resolveError = "android.os.EinkManager not found";
                } catch (Throwable t) {
                    resolveError = t.toString();
                    Log.w("HanvonRipple", "Hanvon ripple resolve failed", t);
                }
            }
        }
        return !disabled && rippleMethod != null;
    }

    /**
     * Does nothing unless resolution succeeded; an invoke failure is logged and swallowed.
     */
    public final void restoreRipple() {
        Method method = rippleMethod;
        if (method == null) return;
        try {
            method.invoke(einkManager, "0");
        } catch (Throwable t) {
            Log.w("HanvonRipple", "Hanvon restore failed", t);
        }
    }
}
