package app.brivilin.platform;

import android.view.View;

import G6.b0_2;
import j6.p_2;
import w6.h_2;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Base for device-specific e-ink backends. Only refresh must be implemented. By default,
 * getCurrentMode returns null, getSupportedModes returns p_2.a, and the setters only pass their
 * argument to h_2.e.
 */
public abstract class EinkController {
    public final String name;

    public EinkController(String name) {
        this.name = name;
    }

    public abstract void refresh(View view, b0_2 completion) throws IllegalAccessException, InvocationTargetException;

    public Object getCurrentMode() throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        return null;
    }

    public List getSupportedModes() {
        return p_2.a;
    }

    public void setCurrentMode(Object original) throws IllegalAccessException, InvocationTargetException {
        h_2.e(original, "original");
    }

    public void setMode(String mode) throws IllegalAccessException, InvocationTargetException {
        h_2.e(mode, "mode");
    }
}
