// Stand-in for Material Components' ChipDrawable, under the name the app uses: the chip's text
// and close icon, which this stand-in holds but does not draw.
package chip.accessibility;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import text.TextSizeListener;

public class ChipContentDrawable extends Drawable implements TextSizeListener {
    public CharSequence text;
    public boolean shouldDrawText = true;
    public Drawable closeIcon;
    public boolean closeIconVisible = true;

    @Override
    public void onSizeChange() {
        Drawable.Callback callback = getCallback();
        if (callback instanceof View) {
            ((View) callback).requestLayout();
        }
    }

    /**
     * Draws nothing, unlike Material's ChipDrawable, which paints the chip's background, icons and
     * text.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
