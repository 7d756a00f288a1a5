/*
 * Controls an EPDC e-ink panel through static methods found by reflection, each invoked with a
 * null receiver. Mode names are the keys of EinkEpdController.waveformCodes and are advertised
 * only when both the mode getter and the setter exist. setMode passes the code for a name, and
 * refresh always passes the code stored under hd. getCurrentMode and setCurrentMode pass the raw
 * value through, so a saved mode is restored unchanged.
 */
package app.brivilin.platform;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public final class EpdcEinkController extends EinkController {
    public final Method refreshMethod;
    public final Method getModeMethod;
    public final Method setModeMethod;
    public final List supportedModes;

    public EpdcEinkController(Method refreshMethod, Method getModeMethod, Method setModeMethod) {
        super("epdc");
        this.refreshMethod = refreshMethod;
        this.getModeMethod = getModeMethod;
        this.setModeMethod = setModeMethod;
        List modes = EmptyList.INSTANCE;
        if (getModeMethod != null && setModeMethod != null) {
            // The key order of waveformCodes becomes the order of the supported modes.
            Set keys = EinkEpdController.waveformCodes.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
            modes = CollectionsKt.toList((Iterable) keys);
        }
        this.supportedModes = modes;
    }

    @Override
    public final List getSupportedModes() {
        return this.supportedModes;
    }

    @Override
    public final void refresh(View view, Function1 completion) throws IllegalAccessException, InvocationTargetException {
        // getValue throws NoSuchElementException if waveformCodes has no hd entry.
        Object[] args = {MapsKt.getValue(EinkEpdController.waveformCodes, "hd")};
        this.refreshMethod.invoke(null, args);
    }

    @Override
    public final void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Method method = this.setModeMethod;
        // Throws when no setter was found, a case that also leaves supportedModes empty.
        Intrinsics.checkNotNull(method);
        method.invoke(null, MapsKt.getValue(EinkEpdController.waveformCodes, mode));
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
        method.invoke(null, original);
    }
}
