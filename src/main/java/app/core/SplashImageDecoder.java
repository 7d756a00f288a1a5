/*
 * Decodes an image file into a Bitmap sized for the current screen, with the longer target side
 * capped at 2048 pixels. It first reads only the image bounds. It then picks a power-of-two sample
 * size that keeps the decoded image at least as large as the target and decodes again with it.
 * Failures, including out-of-memory, are logged and return null.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.util.Log;

import kotlin.Pair;

public abstract class SplashImageDecoder {
    /**
     * Decodes the image at path, downsampled to about screen size. It returns null if the bounds
     * cannot be read or decoding fails.
     */
    public static Bitmap decodeSplashBitmap(Activity activity, String path) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Clamps each screen side to at least 1 so the target never has a zero side.
        if (width < 1) {
            width = 1;
        }
        int height = displayMetrics.heightPixels;
        if (height < 1) {
            height = 1;
        }
        int max = Math.max(width, height);
        Pair size;
        if (max <= 2048) {
            size = new Pair(Integer.valueOf(width), Integer.valueOf(height));
        } else {
            // Scale the longer screen side down to 2048 pixels.
            double scale = 2048.0d / max;
            // For a 1440 by 3040 screen, scale is 2048/3040, which gives a 970 by 2048 target.
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);
            size = new Pair(Integer.valueOf(scaledWidth < 1 ? 1 : scaledWidth), Integer.valueOf(scaledHeight < 1 ? 1 : scaledHeight));
        }
        int targetWidth = ((Number) size.getFirst()).intValue();
        int targetHeight = ((Number) size.getSecond()).intValue();
        Trace.beginSection("NativeSplashImageDecoder#decodeForScreen");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A non-positive size means the file could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int sampleSize;
            // Sampling is used only when the image exceeds the target in either dimension.
            if (outHeight > targetHeight || outWidth > targetWidth) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                sampleSize = 1;
                // Doubles the sample while half the image, divided by it, still reaches the target
                // on either side. For a 4000 by 3000 image and a 1000 by 750 target, the halves
                // are 2000 and 1500. Samples 1 and 2 pass, and 4 gives 500 and 375, so the result
                // is 4.
                while (halfHeight / sampleSize >= targetHeight || halfWidth / sampleSize >= targetWidth) {
                    sampleSize *= 2;
                }
            } else {
                sampleSize = 1;
            }
            // Guards so the decode option is never below 1.
            decodeOptions.inSampleSize = sampleSize >= 1 ? sampleSize : 1;
            return BitmapFactory.decodeFile(path, decodeOptions);
        } catch (OutOfMemoryError e) {
            Log.e("NativeSplashImage", "Failed to decode splash image without OOM: " + path, e);
            return null;
        } catch (Exception e) {
            Log.e("NativeSplashImage", "Failed to decode splash image: " + path, e);
            return null;
        } finally {
            // Ends the trace section on every path, including the early null return.
            Trace.endSection();
        }
    }
}
