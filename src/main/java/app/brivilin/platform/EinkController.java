package app.brivilin.platform;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Base for device-specific e-ink backends. Only refresh must be implemented. By default,
 * getCurrentMode returns null, getSupportedModes returns EmptyList.INSTANCE, and the setters only
 * null-check their argument.
 */
public abstract class EinkController {
    public final String name;

    public EinkController(String name) {
        this.name = name;
    }

    public abstract void refresh(View view, Function1 completion) throws IllegalAccessException, InvocationTargetException;

    public Object getCurrentMode() throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        return null;
    }

    public List getSupportedModes() {
        return EmptyList.INSTANCE;
    }

    public void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(original, "original");
    }

    public void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(mode, "mode");
    }
}
