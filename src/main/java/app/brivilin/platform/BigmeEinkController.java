/*
 * Drives a Bigme e-ink screen through methods found by reflection: a static full-refresh call, and
 * a getter and a setter for the refresh mode of one package on a manager object. setMode and
 * setCurrentMode write an integer mode code for this app's package and record when they did so.
 * refresh then holds back until 300 ms have passed since that write. getCurrentMode reads the code
 * back from the returned policy object, so a caller can save it and later pass it to
 * setCurrentMode. EinkBackendFactory builds this class in its default branch.
 */
package app.brivilin.platform;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import tasks.ViewRefreshTask;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

public final class BigmeEinkController extends EinkController {
    /**
     * Uptime of the last mode write. While it is still 0, refresh runs at once as soon as uptime
     * exceeds 300 ms.
     */
    public long lastChangeMillis;
    public final Method forceRefreshMethod;
    public final int refreshMode;
    /**
     * Receiver of both mode methods; the factory passes null here only together with null mode
     * methods.
     */
    public final Object manager;
    public final Method getModeMethod;
    public final Method setModeMethod;
    public final LinkedHashMap<String, Integer> modeMap;
    public final String packageName;
    public final List supportedModes;

    public BigmeEinkController(Method forceRefreshMethod, int refreshMode, Object manager, Method getModeMethod, Method setModeMethod, LinkedHashMap<String, Integer> modeMap, String packageName) {
        super("bigme");
        this.forceRefreshMethod = forceRefreshMethod;
        this.refreshMode = refreshMode;
        this.manager = manager;
        this.getModeMethod = getModeMethod;
        this.setModeMethod = setModeMethod;
        this.modeMap = modeMap;
        this.packageName = packageName;
        // Modes are advertised only when both the getter and the setter were found; otherwise
        // EmptyList.INSTANCE is used, as in controllers without mode support.
        this.supportedModes = (getModeMethod == null || setModeMethod == null) ? EmptyList.INSTANCE : CollectionsKt.toList((Iterable) modeMap.keySet());
    }

    @Override
    public final List getSupportedModes() {
        return this.supportedModes;
    }

    @Override
    public final void refresh(View view, Function1 completion) throws IllegalAccessException, InvocationTargetException {
        long sinceChangeMillis = SystemClock.uptimeMillis() - this.lastChangeMillis;
        // Wait until 300 ms have passed since the last mode change before forcing a refresh.
        long delayMillis = 300 - sinceChangeMillis;
        // Example: lastChangeMillis 1000 and uptime 1100 give sinceChangeMillis 100 and
        // delayMillis 200, so the task is posted 200 ms later. At uptime 1400, delayMillis is -100
        // and the refresh runs at once.
        if (delayMillis <= 0) {
            Object[] args = {Integer.valueOf(this.refreshMode)};
            this.forceRefreshMethod.invoke(null, args);
            view.invalidate();
            return;
        }
        // Otherwise a ViewRefreshTask built from this controller, the view, the completion and the
        // number 9 is posted for the remaining delay.
        view.postDelayed(new ViewRefreshTask(this, view, completion, 9), delayMillis);
    }

    @Override
    public final void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // An unknown name makes getValue throw NoSuchElementException.
        int modeCode = ((Number) MapsKt.getValue(this.modeMap, mode)).intValue();
        Method method = this.setModeMethod;
        // Throws when no setter was found, a case in which getSupportedModes is also empty.
        Intrinsics.checkNotNull(method);
        method.invoke(this.manager, this.packageName, Integer.valueOf(modeCode));
        // Recording the time here makes a refresh requested within the next 300 ms wait.
        this.lastChangeMillis = SystemClock.uptimeMillis();
    }

    @Override
    public final Object getCurrentMode() throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        Object policy;
        Method method = this.getModeMethod;
        // No getter, or no policy returned for this package, gives null.
        if (method == null || (policy = method.invoke(this.manager, this.packageName)) == null) {
            return null;
        }
        Class<?> policyClass = policy.getClass();
        try {
            // getMethod sees only public methods; when none is named getRefreshMode, the catch
            // reads the refreshMode field instead.
            Method getRefreshMode = policyClass.getMethod("getRefreshMode", new Class[0]);
            getRefreshMode.setAccessible(true);
            Object mode = getRefreshMode.invoke(policy, new Object[0]);
            if (mode instanceof Integer) {
                return (Integer) mode;
            }
            return null;
        } catch (NoSuchMethodException unused) {
            // getDeclaredField looks only in the policy's own class; an absent field throws
            // NoSuchFieldException to the caller.
            Field refreshModeField = policyClass.getDeclaredField("refreshMode");
            refreshModeField.setAccessible(true);
            Object mode = refreshModeField.get(policy);
            if (mode instanceof Integer) {
                return (Integer) mode;
            }
            return null;
        }
    }

    @Override
    public final void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(original, "original");
        // Expects an Integer, such as one from getCurrentMode; any other type fails this cast.
        Integer integer = (Integer) original;
        Method method = this.setModeMethod;
        Intrinsics.checkNotNull(method);
        method.invoke(this.manager, this.packageName, integer);
        // Recorded like setMode, so restoring a mode also delays a refresh that follows within 300
        // ms.
        this.lastChangeMillis = SystemClock.uptimeMillis();
    }
}
