// Stand-in for Lottie's LottieDrawable: holds the animation json and whether it is playing.
package com.airbnb.lottie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class LottieDrawable extends Drawable {
    public static final int INFINITE = -1;

    public String json;
    public String cacheKey;
    public int repeatCount;
    public boolean playing;

    public void playAnimation() {
        this.playing = true;
    }

    /**
     * Draws nothing; Lottie's LottieDrawable renders the current animation frame.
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
        return PixelFormat.TRANSLUCENT;
    }
}
