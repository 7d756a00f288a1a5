/*
 * Reacts to a font load for one of two targets, chosen by kind. For kind 0 the Chip's text is set
 * again and the chip is relaid out and redrawn; a failed load is ignored. For any other kind the
 * TextMeasureHelper is marked size-dirty, and if its weakly held listener still exists, that
 * listener, as a ChipContentDrawable, recomputes its size and redraws.
 */
package chip.accessibility;

import android.graphics.Typeface;

import app.core.FontRequestCallback;

import com.google.android.material.chip.Chip;

import text.TextMeasureHelper;
import text.TextSizeListener;

public final class ChipTypefaceCallback extends FontRequestCallback {
    // 0: target is a Chip; otherwise target is a TextMeasureHelper
    public final int kind;
    public final Object target;

    public ChipTypefaceCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronously) {
        switch (kind) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipContentDrawable chipDrawable = chip.chipDrawable;
                // The text comes from the drawable when shouldDrawText is set, otherwise from the
                // chip itself.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous load changes nothing for a TextMeasureHelper target.
                if (!synchronously) {
                    TextMeasureHelper helper = (TextMeasureHelper) this.target;
                    helper.sizeDirty = true;
                    // If the reference has been cleared, only sizeDirty is set; a live listener
                    // must be a ChipContentDrawable or the cast throws.
                    TextSizeListener listener = (TextSizeListener) helper.listenerRef.get();
                    if (listener != null) {
                        ChipContentDrawable drawable = (ChipContentDrawable) listener;
                        drawable.onSizeChange();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRequestFailed(int reason) {
        switch (kind) {
            case 0:
                // Chip targets ignore failures.
                break;
            default:
                TextMeasureHelper helper = (TextMeasureHelper) this.target;
                // A failure still marks the size dirty and notifies the listener, unlike a
                // synchronous success, which changes nothing.
                helper.sizeDirty = true;
                TextSizeListener listener = (TextSizeListener) helper.listenerRef.get();
                if (listener != null) {
                    ChipContentDrawable drawable = (ChipContentDrawable) listener;
                    drawable.onSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
