// Stand-in for Material Components' Chip: a TextView with its chip drawable, the close icon's click
// listener and the close icon's bounds.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import chip.accessibility.ChipContentDrawable;

public class Chip extends TextView {
    public static final Rect EMPTY_BOUNDS = new Rect();
    public ChipContentDrawable chipDrawable;
    public View.OnClickListener onCloseIconClickListener;
    public CharSequence closeIconContentDescription;

    public Chip(Context context) {
        super(context);
    }

    // The close icon is touched in a square as high as the chip, at its end.
    public static Rect closeIconTouchBounds(Chip chip) {
        int width = chip.getWidth();
        int height = chip.getHeight();
        return new Rect(width - height, 0, width, height);
    }

    public boolean hasCloseIcon() {
        return this.chipDrawable != null && this.chipDrawable.closeIcon != null;
    }

    public CharSequence getCloseIconContentDescription() {
        return this.closeIconContentDescription;
    }
}
