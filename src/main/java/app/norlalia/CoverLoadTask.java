/*
 * Wraps one argument in a Function0 whose invoke does one of three jobs, chosen by kind, so a
 * single class serves several deferred calls. invoke casts items to the type its kind expects, so
 * a mismatched pair fails with ClassCastException. Any kind other than 1, 3 and 4 throws
 * IllegalArgumentException.
 */
package app.norlalia;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One Function0 with several roles, chosen by kind. Kind 1 gives an iterator over items (an
 * Iterable), kind 3 recycles items (a Bitmap) once OCR is done with it, kind 4 opens the open-with
 * store's SharedPreferences for items (a Context).
 */
public final class CoverLoadTask implements Function0 {
    public static final String OPEN_WITH_PREFS_NAME = "brivilin_open_with";
    public final int kind;
    public final Object items;

    public CoverLoadTask(Object items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return ((Iterable) this.items).iterator();
            case 3: {
                Bitmap bitmap = (Bitmap) this.items;
                // The isRecycled check lets the task run more than once on the same bitmap.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return Unit.INSTANCE;
            }
            case 4:
                return ((Context) this.items).getSharedPreferences(OPEN_WITH_PREFS_NAME, Context.MODE_PRIVATE);
            default:
                throw new IllegalArgumentException("Unknown CoverLoadTask kind " + this.kind);
        }
    }
}
