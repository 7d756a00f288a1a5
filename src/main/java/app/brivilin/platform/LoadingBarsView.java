/*
 * Draws three rounded bars of fixed width along the view's bottom edge. While animating is true,
 * each draw picks one of three height sets and schedules the next redraw after 320 ms; otherwise
 * every bar sits at a flat 3 dp.
 */
package app.brivilin.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Three vertical bars that pulse while animating. */
public final class LoadingBarsView extends View {

    public final Paint barPaint;
    public final RectF barRect;
    public boolean animating;
    public int frame;

    public LoadingBarsView(Context context) {
        super(context);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(0xFFFFFFFF);
        barRect = new RectF();
    }

    @Override public final void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 2f * density;
        float[] heights;
        if (animating) {
            float[][] frames = { { 4f, 8f, 5f }, { 7f, 4f, 8f }, { 5f, 9f, 4f } };
            // frame % 3 cycles through the sets: frame 4 gives index 1, so the heights are 7, 4
            // and 8 dp.
            heights = frames[frame % 3];
        } else {
            heights = new float[] { 3f, 3f, 3f };
        }
        // Three bars and two gaps, each one bar wide, make a group five bar widths across, centred
        // horizontally. At density 2 on a 100 px view, that gives (100 − 12 − 8) / 2 = 40.
        float startX = (getWidth() - barWidth * 3f - barWidth * 2f) / 2f;
        for (float barHeight : heights) {
            float height = barHeight * density;
            float top = getHeight() - height;
            barRect.set(startX, top, startX + barWidth, getHeight());
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barPaint);
            startX += barWidth * 2f;
        }
        if (animating) {
            // Advancing and rescheduling from onDraw keeps the loop running only while animating
            // stays true; clearing it stops after the current frame.
            frame++;
            postInvalidateDelayed(320);
        }
    }

}
