/*
 * Clears the waiting state of a FontRequestQueue held in a TextAppearanceHolder's value when a
 * font request ends, whether it succeeds or fails. The queue is touched only if it is waiting for
 * the typeface in question. Once cancelled is true, both callbacks do nothing.
 */
package font.appearance;

import app.core.FontRequestCallback;

import android.graphics.Typeface;

import base.TextAppearanceHolder;

import textlayout.FontRequestQueue;

public final class TypefaceRequestCallback extends FontRequestCallback {
    public final TextAppearanceHolder textAppearance;
    public final Typeface typeface;
    /**
     * Once set, results that arrive later are ignored.
     */
    public boolean cancelled;

    public TypefaceRequestCallback(TextAppearanceHolder textAppearance, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.textAppearance = textAppearance;
    }

    @Override
    public void onFontRequestFailed(int reason) {
        if (this.cancelled) {
            return;
        }
        FontRequestQueue holder = (FontRequestQueue) this.textAppearance.value;
        // A failure carries no font, so it is matched on the typeface given at construction; a
        // success is matched on the font it delivers.
        if(holder.isWaitingFor(this.typeface)){
            holder.setWaiting(false);
        }
    }

    @Override
    public void onFontRetrieved(Typeface font, boolean synchronously) {
        if (this.cancelled) {
            return;
        }
        FontRequestQueue holder = (FontRequestQueue) this.textAppearance.value;
        if(holder.isWaitingFor(font)){
            holder.setWaiting(false);
        }
    }
}
