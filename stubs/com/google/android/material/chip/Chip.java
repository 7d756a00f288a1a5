// Stand-in for Material Components' Chip, at the member names the app uses: a TextView with its chip
// drawable (e), the close icon's click listener (h) and the close icon's bounds.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import chip.accessibility.ChipContentDrawable;

public class Chip extends TextView {
    public static final Rect w = new Rect();
    public ChipContentDrawable e;
    public View.OnClickListener h;
    public CharSequence closeIconContentDescription;

    public Chip(Context context) {
        super(context);
    }

    // The close icon is touched in a square as high as the chip, at its end.
    public static Rect a(Chip chip) {
        int width = chip.getWidth();
        int height = chip.getHeight();
        return new Rect(width - height, 0, width, height);
    }

    public boolean c() {
        return this.e != null && this.e.closeIcon != null;
    }

    public CharSequence getCloseIconContentDescription() {
        return this.closeIconContentDescription;
    }
}
