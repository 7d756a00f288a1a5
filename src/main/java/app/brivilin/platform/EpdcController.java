/*
 * Finds, once and by reflection, the static methods of the platform's EPDC e-ink class that post a
 * command and set the next post mode. It then chooses between that driver, the page-turn setup's
 * driver and the Hanvon ripple controller. resolveEpdc fills the shared method fields and the
 * attempt flag. usesAlternateDriver and canUseRipple both call it first, so callers need no set
 * order. When an exact method name is absent, findSingleArgStaticMethod falls back to a name
 * search. getScreenRotation reports the display rotation clamped to 0–3.
 */
package app.brivilin.platform;

import android.os.Build;
import android.util.Log;
import android.view.Display;

import app.brivilin.MainActivity;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class EpdcController {

    /**
     * Each table has four entries and reorders 1 to 4, so a value from getScreenRotation, clamped
     * to 0–3, fits as an index.
     */
    public static final int[] rotationMapA = { 1, 4, 2, 3 };
    public static final int[] rotationMapB = { 2, 3, 1, 4 };
    public static final int[] rotationMapC = { 4, 2, 3, 1 };
    public static final int[] rotationMapD = { 3, 1, 4, 2 };

    public final MainActivity activity;
    public final EinkPageTurnSetup pageTurnSetup;
    public final HanvonRippleController rippleController;
    public Class<?> epdcClass;
    public Method postCommandMethod;
    public Method forceNextPostModeMethod;
    /**
     * Set before any lookup begins, so a failed lookup is never retried, and the method fields
     * stay null after a failure.
     */
    public boolean resolveAttempted;
    public boolean epdcBroken;
    /**
     * Holds the text of any failure other than a missing class; stays null when the class is
     * simply absent.
     */
    public String resolveError;

    public EpdcController(MainActivity activity) {
        this.activity = activity;
        pageTurnSetup = new EinkPageTurnSetup(activity);
        rippleController = new HanvonRippleController(activity);
    }

    /**
     * Returns the first static method whose one parameter is exactly type and whose lower-cased
     * name passes pred. A non-public match is made accessible first. Returns null when nothing
     * matches or access is refused. A failure while listing methods is logged and treated as no
     * methods.
     */
    public static Method findSingleArgStaticMethod(Class<?> cls, Class<?> type, Function1<String, Boolean> pred) {
        Collection<Method> methods;
        try {
            // Declared and public methods, without duplicates, in encounter order.
            methods = new LinkedHashSet<>(Arrays.asList(cls.getDeclaredMethods()));
            // getMethods adds inherited public methods that getDeclaredMethods leaves out.
            methods.addAll(Arrays.asList(cls.getMethods()));
        } catch (Throwable t) {
            Log.w("IReaderEpdc", "EPDC list methods failed", t);
            methods = Collections.emptyList();
        }
        // Names are lower-cased with Locale.ROOT before pred sees them, so "nativePostCommand"
        // becomes "nativepostcommand", which contains both "post" and "command".
        Method method = methods.stream()
            .filter(m -> Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].equals(type))
            .filter(m -> pred.invoke(m.getName().toLowerCase(Locale.ROOT)))
            .findFirst().orElse(null);
        if (method == null) return null;
        try {
            // Public methods skip setAccessible. If a non-public match is refused, it is logged
            // and dropped instead of being returned unusable.
            if (!Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            }
        } catch (Throwable t) {
            Log.w("IReaderEpdc", "EPDC setAccessible failed: " + method, t);
            return null;
        }
        return method;
    }

    /**
     * On API 30 and up the activity's own display is read, and a null display counts as rotation
     * 0; older releases use the window manager's default display. Any exception also gives 0, and
     * the final clamp keeps the result within 0–3.
     */
    public final int getScreenRotation() {
        int rotation;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                Display display = activity.getDisplay();
                rotation = display != null ? display.getRotation() : 0;
            } else {
                rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            }
        } catch (Throwable t) {
            rotation = 0;
        }
        return Math.max(0, Math.min(rotation, 3));
    }

    /**
     * The alternate driver counts only when EPDC has no post-command method. It applies when
     * page-turn setup is not broken and has a timeout method.
     */
    public final boolean usesAlternateDriver() {
        resolveEpdc();
        // A found EPDC post-command method takes priority, so the page-turn setup is not touched
        // in that case.
        if (postCommandMethod != null) return false;
        // setUp runs before broken and timeoutMethod are read.
        pageTurnSetup.setUp();
        return !pageTurnSetup.broken && pageTurnSetup.timeoutMethod != null;
    }

    /**
     * Ripple applies only when neither EPDC nor the alternate driver does. The && chain stops
     * early, so resolveRipple runs only in that case.
     */
    public final boolean canUseRipple() {
        resolveEpdc();
        return postCommandMethod == null
                && !usesAlternateDriver()
                && rippleController.resolveRipple();
    }

    public final void resolveEpdc() {
        // Every call after the first returns here, whatever the first outcome was.
        if (resolveAttempted) return;
        resolveAttempted = true;
        try {
            Class<?> cls = Class.forName("android.eink.EPDCDevice");
            epdcClass = cls;
            Method postCommand = null;
            // The exact public name is tried first, and the name search for "post" and "command"
            // is the fallback.
            try { postCommand = cls.getMethod("nativePostCommand", String.class); } catch (NoSuchMethodException ignored) {}
            if (postCommand == null) postCommand = findSingleArgStaticMethod(cls, String.class, name -> name.contains("post") && name.contains("command"));
            postCommandMethod = postCommand;

            Method forceNextPostMode = null;
            // Same two-step lookup for a static int setter: the exact name first, then a name
            // containing "forcenextpostmode", or one containing all of "force", "post" and "mode".
            try { forceNextPostMode = cls.getMethod("setForceNextPostMode", int.class); } catch (NoSuchMethodException ignored) {}
            if (forceNextPostMode == null) forceNextPostMode = findSingleArgStaticMethod(cls, int.class, name -> name.contains("forcenextpostmode") || (name.contains("force") && name.contains("post") && name.contains("mode")));
            forceNextPostModeMethod = forceNextPostMode;
            Log.i("IReaderEpdc", "EPDC resolved: postCommand=" + postCommand + ", forceNextPostMode=" + forceNextPostMode);
        } catch (ClassNotFoundException e) {
            // device without EPDC
        } catch (Throwable t) {
            // epdcClass, and any method assigned before the throw, keep their values.
            resolveError = t.toString();
            Log.w("IReaderEpdc", "EPDC resolve failed", t);
        }
    }

}
