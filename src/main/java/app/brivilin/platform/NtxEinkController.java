/*
 * Refreshes an ntx e-ink screen by invoking a six-argument postInvalidateDelayed on the view
 * itself.
 */
package app.brivilin.platform;

import android.view.View;

import kotlin.jvm.functions.Function1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NtxEinkController extends EinkController {
    public final Method refreshMethod;
    public final int mode;

    public NtxEinkController(int mode, Method refreshMethod) {
        super("ntx");
        this.refreshMethod = refreshMethod;
        this.mode = mode;
    }

    @Override
    public final void refresh(View view, Function1 completion) throws IllegalAccessException, InvocationTargetException {
        // The arguments are no delay, the rectangle from 0,0 to the view's width and height, and
        // then the mode chosen by EinkBackendFactory.
        Object[] args = {0L, 0, 0, Integer.valueOf(view.getWidth()), Integer.valueOf(view.getHeight()), Integer.valueOf(this.mode)};
        this.refreshMethod.invoke(view, args);
    }
}
