/*
 * Turns a compat FontCallback result into a FontRequestCallback call for one TextAppearance. On
 * success it stores the typeface, re-created with the appearance's textStyle, and marks the font
 * loaded before notifying the wrapped callback; on failure it only marks the font loaded and
 * forwards the reason.
 */
package font.appearance;

import app.core.FontRequestCallback;

import android.graphics.Typeface;

import compat.FontCallback;

public final class ResourceFontCallback extends FontCallback {
    public final FontRequestCallback callback;
    public final TextAppearance textAppearance;

    public ResourceFontCallback(TextAppearance textAppearance, FontRequestCallback callback) {
        super();
        this.textAppearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public void onFontRequestFailed(int reason) {
        this.textAppearance.fontLoaded = true;
        this.callback.onFontRequestFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        this.textAppearance.typeface = Typeface.create(typeface, this.textAppearance.textStyle);
        this.textAppearance.fontLoaded = true;
        // Passes on the styled typeface, not the raw one, and always with synchronously false.
        this.callback.onFontRetrieved(this.textAppearance.typeface, false);
    }
}
