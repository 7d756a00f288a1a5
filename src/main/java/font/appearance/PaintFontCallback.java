/*
 * Wraps another FontRequestCallback so that a retrieved font is first applied to one TextPaint
 * through TextAppearance.applyTypefaceToPaint and then passed on with the same arguments. A
 * failure is forwarded unchanged and leaves the paint as it was.
 */
package font.appearance;

import app.core.FontRequestCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends FontRequestCallback {
    public final FontRequestCallback callback;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearance textAppearance;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint paint, FontRequestCallback callback) {
        super();
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRequestFailed(int reason) {
        this.callback.onFontRequestFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface font, boolean synchronously) {
        // The paint is updated before the wrapped callback runs, so that callback already sees the
        // new typeface, style, size and letter spacing.
        this.textAppearance.applyTypefaceToPaint(this.context, this.paint, font);
        this.callback.onFontRetrieved(font, synchronously);
    }
}
