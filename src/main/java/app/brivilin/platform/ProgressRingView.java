/*
 * Draws a circular progress indicator: a full track ring, an arc of progress running clockwise
 * from the top, and an inner disc. The disc is filled with centerBitmap scaled to cover it, or
 * with a fixed three-colour diagonal gradient when there is no bitmap. Both ring colours are fixed
 * at construction. progress and centerBitmap are plain fields read on each draw.
 */
package app.brivilin.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class ProgressRingView extends View {

    public final int progressColor;
    public final int trackColor;
    public final Paint ringPaint;
    public final Paint imagePaint;
    public final RectF arcBounds;
    public final Matrix shaderMatrix;
    public Bitmap centerBitmap;
    /**
     * A fraction of a full turn: 0.25 sweeps 90 degrees.
     */
    public float progress;

    public ProgressRingView(Context context, int progressColor, int trackColor) {
        super(context);
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        shaderMatrix = new Matrix();
    }

    @Override public final void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float strokeWidth = density * 2f;
        float size = Math.min(getWidth(), getHeight());
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Inset by half the stroke so the stroke stays inside the view's shorter side. A 100 px
        // square at density 2 gives 50 − 2 = 48.
        float ringRadius = size / 2f - strokeWidth / 2f;

        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(trackColor);
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        ringPaint.setColor(progressColor);
        arcBounds.set(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius);
        // −90 degrees starts the arc at 12 o'clock, and the sweep is progress × 360, so 0.5 draws
        // the right half.
        canvas.drawArc(arcBounds, -90f, progress * 360f, false, ringPaint);

        // The disc keeps a 4 dp margin to the edge, inside the ring's 2 dp stroke.
        float imageRadius = size / 2f - density * 4f;
        if (centerBitmap != null) {
            BitmapShader shader = new BitmapShader(centerBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scaling by the shorter bitmap side makes it at least fill the disc's diameter, and
            // the circle cuts off the longer side. For example, a 200×100 bitmap on an 80 px
            // diameter scales by 0.8 to 160×80.
            float scale = imageRadius * 2f / Math.min(centerBitmap.getWidth(), centerBitmap.getHeight());
            shaderMatrix.reset();
            shaderMatrix.setScale(scale, scale);
            // Shifts the scaled bitmap so its centre lands on the view centre.
            shaderMatrix.postTranslate(centerX - centerBitmap.getWidth() * scale / 2f,
                    centerY - centerBitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            imagePaint.setShader(shader);
        } else {
            imagePaint.setShader(new LinearGradient(centerX - imageRadius, centerY - imageRadius,
                    centerX + imageRadius, centerY + imageRadius,
                    new int[] { 0xFF3B5F86, 0xFFA7C7E3, 0xFFF1E6CF }, null, Shader.TileMode.CLAMP));
        }
        canvas.drawCircle(centerX, centerY, imageRadius, imagePaint);
    }

}
