/*
 * Paints the images and formats the text that the widgets show. Sizes arrive either in dp,
 * converted by dpToPx with the display density, or already in pixels. Every bitmap factory clamps
 * each side to at least 1 px, because createBitmap rejects zero. coverBitmap is the main path: it
 * clips to a rounded rectangle, asks loadCover for a subsampled decode, crops it with drawCover or
 * else draws the title, then adds the optional progress strip, all in WidgetTheme colours.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;

import app.widget.WidgetTheme;

import java.io.File;

/**
 * Bitmaps and measures shared by the home-screen widgets. Widgets can only show drawn images, so
 * rounded shapes, covers, progress bars and rings are painted here.
 */
public final class WidgetBitmaps {
    private WidgetBitmaps() {
    }

    public static float dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.75 gives 44.0 px; callers cast to int where they need a
        // pixel count.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The launcher's widget corner radius on API 31 and above, 16 dp before.
     */
    public static float cornerRadiusPx(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // system_app_widget_background_radius exists only from API 31, hence the version
            // check.
            return context.getResources().getDimension(android.R.dimen.system_app_widget_background_radius);
        }
        return dpToPx(context, 16.0f);
    }

    public static Bitmap roundedRectBitmap(Context context, float widthDp, float heightDp, float radiusDp, int color) {
        // The int cast truncates, so 10.9 px becomes 10.
        int widthPx = Math.max(1, (int) dpToPx(context, widthDp));
        int heightPx = Math.max(1, (int) dpToPx(context, heightDp));
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float radiusPx = dpToPx(context, radiusDp);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, widthPx, heightPx), radiusPx, radiusPx, paint);
        return bitmap;
    }

    /**
     * A plain card shape in the slot colour; the title is a separate TextView on top.
     */
    public static Bitmap placeholderCover(Context context, float widthDp, float heightDp, float radiusDp, int color) {
        return roundedRectBitmap(context, widthDp, heightDp, radiusDp, color);
    }

    /**
     * The cover image cropped to the size with rounded corners. Without a readable cover file the
     * title is drawn on the track colour instead. A non-null progress (0..1) adds a bar along the
     * bottom edge.
     */
    public static Bitmap coverBitmap(Context context, String coverPath, String title, int widthPx, int heightPx, float radiusPx, WidgetTheme theme, Double progress) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, widthPx), Math.max(1, heightPx), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path clip = new Path();
        clip.addRoundRect(new RectF(0.0f, 0.0f, widthPx, heightPx), radiusPx, radiusPx, Path.Direction.CW);
        // Clipping before any drawing rounds the cover, the fallback fill and the progress strip
        // alike.
        canvas.clipPath(clip);
        Bitmap cover = loadCover(context, coverPath, widthPx, heightPx);
        if (cover != null) {
            drawCover(canvas, cover, widthPx, heightPx);
            // The decoded cover is only a source for this drawing, so it is recycled at once; the
            // returned bitmap is a separate one.
            cover.recycle();
        } else {
            canvas.drawColor(theme.trackColor);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(theme.secondaryTextColor);
            textPaint.setTextSize(dpToPx(context, 9.0f));
            float padding = dpToPx(context, 4.0f);
            // The text is cut with an ellipsis to the width less 4 dp on each side; a null title
            // draws empty text on the track fill.
            String text = TextUtils.ellipsize(title == null ? "" : title, textPaint, widthPx - (2.0f * padding), TextUtils.TruncateAt.END).toString();
            // The text is centred by its measured width. Ascent is negative, so height minus
            // ascent minus descent, halved, gives the baseline that puts the glyphs' middle at the
            // centre.
            canvas.drawText(text, (widthPx - textPaint.measureText(text)) / 2.0f, (heightPx - textPaint.ascent() - textPaint.descent()) / 2.0f, textPaint);
        }
        if (progress != null) {
            // The strip is 3 dp tall but never under 1 px. The full track is drawn first, then the
            // accent part over it from the left.
            float barHeight = Math.max(1.0f, dpToPx(context, 3.0f));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(theme.trackColor);
            canvas.drawRect(0.0f, heightPx - barHeight, widthPx, heightPx, paint);
            // Clamped, so a progress of 1.4 draws a full bar and -0.2 an empty one.
            float fraction = (float) Math.min(1.0, Math.max(0.0, progress.doubleValue()));
            paint.setColor(theme.accentColor);
            canvas.drawRect(0.0f, heightPx - barHeight, widthPx * fraction, heightPx, paint);
        }
        return bitmap;
    }

    /**
     * A rounded track with the accent fill for progress (0..1). Any progress above 0 shows at
     * least a round dot.
     */
    public static Bitmap progressBar(Context context, int widthPx, int heightPx, double progress, WidgetTheme theme) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, widthPx), Math.max(1, heightPx), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = heightPx / 2.0f;
        paint.setColor(theme.trackColor);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, widthPx, heightPx), radius, radius, paint);
        double fraction = Math.min(1.0, Math.max(0.0, progress));
        if (fraction > 0.0) {
            paint.setColor(theme.accentColor);
            // Example: width 200, height 8 and progress 0.01 give 2 px, raised to 8 so a round dot
            // shows; the min below keeps the fill inside the track.
            float fillWidth = Math.max(heightPx, (float) (widthPx * fraction));
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, Math.min(widthPx, fillWidth), heightPx), radius, radius, paint);
        }
        return bitmap;
    }

    /**
     * Decodes the cover file at path, subsampled so it is not much larger than the requested
     * pixel size. Returns null when the path is empty or the file cannot be decoded.
     */
    public static Bitmap loadCover(Context context, String path, int requestedWidthPx, int requestedHeightPx) {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
            // allocated.
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            // The sample size doubles while a further halving would still cover the requested size
            // on both axes. Example: 2000x3000 asked at 200x300 goes 2, 4, 8 and stops before 16
            // (125 < 200), so it decodes about 250x375.
            while (bounds.outWidth / (sampleSize * 2) >= requestedWidthPx && bounds.outHeight / (sampleSize * 2) >= requestedHeightPx) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Draws the cover scaled to fill width x height, cropping the overflow around the centre.
     */
    public static void drawCover(Canvas canvas, Bitmap cover, int widthPx, int heightPx) {
        // The larger ratio fills both sides. Example: a 400x600 cover into 100x100 gives scale
        // 0.25 and a 400x400 source starting 100 px down, so top and bottom are cropped equally.
        float scale = Math.max(widthPx / (float) cover.getWidth(), heightPx / (float) cover.getHeight());
        // Rounding could reach past the cover by a pixel; the clamp keeps the source rectangle
        // inside it and at least 1 px.
        int srcWidth = Math.max(1, Math.min(cover.getWidth(), Math.round(widthPx / scale)));
        int srcHeight = Math.max(1, Math.min(cover.getHeight(), Math.round(heightPx / scale)));
        int left = (cover.getWidth() - srcWidth) / 2;
        int top = (cover.getHeight() - srcHeight) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(cover, new Rect(left, top, left + srcWidth, top + srcHeight), new Rect(0, 0, widthPx, heightPx), paint);
    }

    /**
     * Minutes as "45m", "2h 5m" or "3h". With wholeHoursFrom100 the minutes are dropped from 100
     * hours on, as for lifetime totals.
     */
    public static String formatClockMinutes(Context context, int minutes, boolean wholeHoursFrom100) {
        // Negative input also lands here, e.g. -5 gives "-5m".
        if (minutes < 60) {
            return minutes + "m";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        // Example: 125 gives "2h 5m" and 180 gives "3h"; 6030 gives "100h" only with
        // wholeHoursFrom100, else "100h 30m".
        if (rest == 0 || (wholeHoursFrom100 && hours >= 100)) {
            return hours + "h";
        }
        return hours + "h " + rest + "m";
    }
}
