/*
 * Controls an Onyx e-ink screen through reflected static methods, each invoked with a null
 * receiver. modeMap turns mode names into codes, and its keys are advertised only when both the
 * getter and the setter exist. refresh takes the asynchronous path when asyncRefreshMethod was
 * found. Otherwise it calls refreshMethod on the calling thread and invalidates the view.
 */
package app.brivilin.platform;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import tasks.ViewRefreshTask;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

public final class OnyxEinkController extends EinkController {
    public final Method asyncRefreshMethod;
    public final Method refreshMethod;
    public final Method getModeMethod;
    public final Method setModeMethod;
    public final LinkedHashMap<String, Integer> modeMap;
    public final List supportedModes;

    public OnyxEinkController(Method asyncRefreshMethod, Method refreshMethod, Method getModeMethod, Method setModeMethod, LinkedHashMap<String, Integer> modeMap) {
        super("onyx");
        this.asyncRefreshMethod = asyncRefreshMethod;
        this.refreshMethod = refreshMethod;
        this.getModeMethod = getModeMethod;
        this.setModeMethod = setModeMethod;
        this.modeMap = modeMap;
        this.supportedModes = (getModeMethod == null || setModeMethod == null) ? EmptyList.INSTANCE : CollectionsKt.toList((Iterable) modeMap.keySet());
    }

    @Override
    public final List getSupportedModes() {
        return this.supportedModes;
    }

    @Override
    public final void refresh(View view, Function1 completion) throws IllegalAccessException, InvocationTargetException {
        if (this.asyncRefreshMethod != null) {
            // The ViewRefreshTask receives this controller, the view, the completion and the
            // number 10. It runs on a new thread, so refresh returns at once.
            new Thread(new ViewRefreshTask(this, view, completion, 10)).start();
            return;
        }
        Method method = this.refreshMethod;
        // Without an asynchronous method, refreshMethod must be present, or this check throws.
        Intrinsics.checkNotNull(method);
        method.invoke(null, new Object[0]);
        view.invalidate();
    }

    @Override
    public final void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Method method = this.setModeMethod;
        Intrinsics.checkNotNull(method);
        // An unknown name makes getValue throw NoSuchElementException.
        method.invoke(null, MapsKt.getValue(this.modeMap, mode));
    }

    @Override
    public final Object getCurrentMode() throws IllegalAccessException, InvocationTargetException {
        Object invoke;
        Method method = this.getModeMethod;
        if (method != null) {
            invoke = method.invoke(null, new Object[0]);
        } else {
            invoke = null;
        }
        // A missing getter or a non-Integer result gives null.
        if (invoke instanceof Integer) {
            return (Integer) invoke;
        }
        return null;
    }

    @Override
    public final void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(original, "original");
        Method method = this.setModeMethod;
        Intrinsics.checkNotNull(method);
        // A value saved from getCurrentMode is passed on unchanged.
        method.invoke(null, original);
    }
}
