/*
 * Backend for the rk30xx platform: refresh calls one reflected method on the view itself with a
 * fixed mode and true, then invalidates the view so it redraws.
 */
package app.brivilin.platform;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Rk30xxPlatform extends EinkController {
    public final Enum mode;
    public final Method refreshMethod;

    public Rk30xxPlatform(Method refreshMethod, Enum mode) {
        super("rk30xx");
        this.refreshMethod = refreshMethod;
        this.mode = mode;
    }

    @Override
    public void refresh(View view, kotlin.jvm.functions.Function1 completion) throws IllegalAccessException, InvocationTargetException {
        Object[] args = {this.mode, Boolean.TRUE};
        this.refreshMethod.invoke(view, args);
        view.invalidate();
    }
}
