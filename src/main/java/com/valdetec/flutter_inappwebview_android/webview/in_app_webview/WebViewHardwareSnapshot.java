package com.valdetec.flutter_inappwebview_android.webview.in_app_webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Captures a region of a hardware-accelerated {@link View} by drawing it into a
 * hardware {@link Canvas} backed by an {@link ImageReader} surface and copying
 * the resulting frame into a software bitmap.
 */
final class WebViewHardwareSnapshot {

  private static final String LOG_TAG = "WebViewHardwareSnapshot";
  /** Time after which the capture fails with a timeout. */
  private static final long TIMEOUT_MS = 3000;

  /** Delay before the view is drawn a second time. */
  private static final long SETTLE_DELAY_MS = 50;

  public interface Callback {
    /**
     * @param bitmap copied ARGB_8888 bitmap, or {@code null} on failure
     * @param error  failure description, or {@code null} on success
     */
    void onResult(@Nullable Bitmap bitmap, @Nullable String error);
  }

  private final View view;
  private final int x;
  private final int y;
  private final int width;
  private final int height;
  private final Callback callback;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Nullable
  private ImageReader reader;
  private int frames = 0;
  private boolean finished = false;
  @Nullable
  private HandlerThread readerThread;

  private WebViewHardwareSnapshot(@NonNull View view, int x, int y, int width, int height,
          @NonNull Callback callback) {
    this.view = view;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.callback = callback;
  }

  /**
   * @return {@code true} if this API level can capture a live hardware view via
   *         a hardware {@code Canvas} on an {@code ImageReader} surface.
   */
  public static boolean isSupported(@NonNull View view) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view.isHardwareAccelerated();
  }

  /**
   * Requests a snapshot of the {@code width} x {@code height} pixel region of
   * {@code view} starting at ({@code x}, {@code y}).
   */
  public static void capture(@NonNull View view, int x, int y, int width, int height,
          @NonNull Callback callback) {
    new WebViewHardwareSnapshot(view, x, y, width, height, callback).start();
  }

  private void start() {
    // Nothing has been created yet, so the callback runs synchronously with no cleanup.
    if (width <= 0 || height <= 0) {
      callback.onResult(null, "invalid size " + width + "x" + height);
      return;
    }
    try {
      readerThread = new HandlerThread("webview-hardware-snapshot");
      readerThread.start();
      // The usage-flag overload of newInstance needs API 29, which is why isSupported requires Q;
      // the flags let the GPU render into the buffers and let a frame be wrapped as a hardware
      // bitmap.
      reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2,
              HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
      reader.setOnImageAvailableListener(this::onImageAvailable,
              new Handler(readerThread.getLooper()));
    } catch (Throwable t) {
      finish(null, t.toString());
      return;
    }

    mainHandler.postDelayed(() -> finish(null, "timeout"), TIMEOUT_MS);

    // Draw once now, then draw again after two UI frames and a short delay;
    // only the frame produced by the second draw is delivered.
    if (!drawFrame()) return;
    Choreographer.getInstance().postFrameCallback(frameTimeNanos ->
            Choreographer.getInstance().postFrameCallback(nextFrameTimeNanos ->
                    mainHandler.postDelayed(this::drawFrame, SETTLE_DELAY_MS)));
  }

  /**
   * Draws the requested region of the view into the reader's surface.
   *
   * @return {@code false} if the capture has already finished or drawing failed
   */
  private boolean drawFrame() {
    if (finished) return false;
    try {
      Surface surface = reader.getSurface();
      Canvas canvas = surface.lockHardwareCanvas();
      try {
        // Clear the full surface so only the view's pixels end up in the frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Move the requested region, including the view's scroll offset, to the
        // surface origin.
        canvas.translate(-view.getScrollX() - x, -view.getScrollY() - y);
        view.draw(canvas);
      } finally {
        // Submit whatever was recorded, even if View.draw threw part-way through.
        surface.unlockCanvasAndPost(canvas);
      }
      return true;
    } catch (Throwable t) {
      Log.e(LOG_TAG, "draw failed", t);
      finish(null, t.toString());
      return false;
    }
  }

  private void onImageAvailable(@NonNull ImageReader r) {
    Image image = null;
    Bitmap frame = null;
    String error = null;
    try {
      image = r.acquireNextImage();
      if (image == null) return;
      // The first frame is skipped; the result comes from the second draw.
      if (++frames < 2) return;
      frame = toBitmap(image);
      if (frame == null) error = "no hardware buffer";
    } catch (Throwable t) {
      error = t.toString();
    } finally {
      // Closing each image keeps the two-image reader from filling up and stalling later frames.
      if (image != null) image.close();
    }
    // Reached only when the second frame was counted, or when acquiring failed first; an error
    // raised before the second frame is dropped and the timeout reports it.
    if (frames < 2) return;
    Bitmap result = frame;
    String err = error;
    // Every frame from the second on posts a result, but finished is read and set only on the main
    // thread, so only the first one counts.
    mainHandler.post(() -> onFrameReady(result, err));
  }

  private void onFrameReady(@Nullable Bitmap bitmap, @Nullable String error) {
    // A late frame's bitmap is owned by no one once the callback has run, so it is recycled here.
    if (finished) {
      if (bitmap != null) bitmap.recycle();
      return;
    }
    finish(bitmap, error);
  }

  private void finish(@Nullable Bitmap bitmap, @Nullable String error) {
    // Timeout, draw failure and frame delivery can all reach here; only the first call closes the
    // reader and invokes the callback.
    if (finished) return;
    finished = true;
    // Removes the pending timeout and any delayed second draw; frame callbacks already posted
    // still run, but drawFrame returns early once finished.
    mainHandler.removeCallbacksAndMessages(null);
    ImageReader r = reader;
    if (r != null) {
      try {
        r.close();
      } catch (Throwable ignored) {
        // Closing an ImageReader must not affect the already completed result.
      }
    }
    // quitSafely() does not block on the reader thread.
    HandlerThread hs = readerThread;
    if (hs != null) hs.quitSafely();
    callback.onResult(bitmap, error);
  }

  /**
   * Wraps the frame's hardware buffer in a bitmap and copies it to a software
   * {@code ARGB_8888} bitmap that outlives the buffer. Returns {@code null} if
   * no hardware buffer or bitmap is available.
   */
  @Nullable
  private static Bitmap toBitmap(@NonNull Image image) {
    HardwareBuffer hb = image.getHardwareBuffer();
    if (hb == null) return null;
    try {
      Bitmap hardware = Bitmap.wrapHardwareBuffer(hb, ColorSpace.get(ColorSpace.Named.SRGB));
      if (hardware == null) return null;
      // The software copy stays valid after the hardware buffer is closed below.
      Bitmap result = hardware.copy(Bitmap.Config.ARGB_8888, false);
      hardware.recycle();
      return result;
    } finally {
      hb.close();
    }
  }
}
