/*
 * Drives WebViewHardwareSnapshot.capture on a laid-out WebView under Robolectric and checks what
 * its callback receives. A red-backed WebView is sized to 100x80, a 40x30 region is captured, and
 * the main looper is pumped until the callback has added its bitmap and error. A zero-width
 * request then checks that size validation replies before any looper idling.
 */
package com.valdetec.flutter_inappwebview_android.webview.in_app_webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewHardwareSnapshotTest {
    // Robolectric's ImageReader images hold the drawn pixels but no HardwareBuffer
    // (ShadowNativeImageReaderSurfaceImage.nativeGetHardwareBuffer answers null), so the second
    // frame, which a device copies into the bitmap, ends here in "no hardware buffer". The test
    // still runs the capture through both draws, the reader thread and the main-thread reply.
    @Test
    public void webViewRegionIsDrawnTwiceAndTheSecondFrameAnswersOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        webView.setBackground(new ColorDrawable(Color.RED));
        activity.setContentView(webView, new ViewGroup.LayoutParams(100, 80));
        // Runs the pending main-thread work so the view is laid out at 100x80 before the capture.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> results = new ArrayList<>();

        // The last two arguments are width and height, as the "invalid size 0x30" reply for 0 and
        // 30 shows, so the region is 10..50 by 20..50 inside the 100x80 view.
        WebViewHardwareSnapshot.capture(webView, 10, 20, 40, 30, (bitmap, error) -> {
            results.add(bitmap);
            results.add(error);
        });
        // Time moves on only as far as the second draw (two frames and 50 ms), well short of the
        // 3 s timeout; then the main looper waits for the reader thread's frames.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            // Twenty 10 ms steps move the clock 200 ms in all. Later passes only run due tasks,
            // while Thread.sleep gives the reader thread real time.
            if (i < 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Passing the 3 s timeout here means a second reply from the timeout path would grow the
        // list and fail the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The callback adds the bitmap first and the error second, so the order is fixed.
        assertEquals(Arrays.asList(null, "no hardware buffer"), results);
        List<Object> invalid = new ArrayList<>();
        WebViewHardwareSnapshot.capture(webView, 0, 0, 0, 30, (bitmap, error) -> invalid.add(error));
        assertEquals(Arrays.asList("invalid size 0x30"), invalid);
    }
}
