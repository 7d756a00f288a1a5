/*
 * Robolectric tests for the floating subtitle window that the main channel shows, updates and
 * hides. The window is found in the window manager by its TYPE_APPLICATION_OVERLAY type. Taps are
 * dispatched as down and up pairs, and then the main looper's clock is advanced so the gesture
 * timing can settle a single or double tap. FloatingSubtitleOverlay keeps its window, dock side,
 * controls visibility and saved drag offset in static fields, so each test removes the overlay and
 * resets them before building a new MainActivity. The tests cover the permission check, text and
 * highlight updates, taps, docking and the position clamp.
 */
package app.brivilin.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import app.brivilin.AppStart;
import app.brivilin.MainActivity;
import app.brivilin.R;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingSubtitleOverlayTest {
    private static final String MAIN = "app.brivilin/main";
    private DartExecutor dart;

    @Before
    public void startApp() {
        // The overlay's state is static and outlives a test.
        FloatingSubtitleOverlay.removeOverlay();
        FloatingSubtitleOverlay.dockSide = 0;
        FloatingSubtitleOverlay.controlsVisible = false;
        FloatingSubtitleOverlay.savedDragY = 0;
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    @Test
    public void dartShowsUpdatesAndHidesTheOverlayAndOtherMethodsStillReachTheirBranches() throws Exception {
        // Without overlay permission, show answers false and adds no window.
        ShadowSettings.setCanDrawOverlays(false);
        assertArrayEquals(new Object[]{false}, (Object[]) AppStart.send(dart, MAIN, new MethodCall("showFloatingSubtitle", null)));
        assertNull(overlayWindow());

        ShadowSettings.setCanDrawOverlays(true);
        assertArrayEquals(new Object[]{true}, (Object[]) AppStart.send(dart, MAIN, new MethodCall("showFloatingSubtitle", null)));
        View window = overlayWindow();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);

        // The update answers null and replaces the line's text.
        assertArrayEquals(new Object[]{null}, (Object[]) AppStart.send(dart, MAIN, update("The first line", false, 0.1)));
        TextView line = window.findViewById(R.id.floating_subtitle_text);
        assertEquals("The first line", line.getText().toString());
        AppStart.send(dart, MAIN, update("The second line", true, 0.5));
        assertEquals("The second line", line.getText().toString());
        // readEnd 3 from update() colours the read part with highlightColor, so the span starts
        // the text and ends at 3.
        ForegroundColorSpan[] read = ((Spanned) line.getText()).getSpans(0, 15, ForegroundColorSpan.class);
        assertEquals(0xFFFFC000, read[0].getForegroundColor());
        assertEquals(3, ((Spanned) line.getText()).getSpanEnd(read[0]));
        ViewGroup controls = window.findViewById(R.id.floating_subtitle_controls);
        // The controls' first child is the ring set from progress 0.5. The second is the bars
        // view, which animates because isPlaying is true.
        assertEquals(0.5f, ((ProgressRingView) controls.getChildAt(0)).progress, 0f);
        assertTrue(((LoadingBarsView) controls.getChildAt(1)).animating);

        // Position 8 falls inside "brave", which covers characters 6 up to 11 of "hello brave
        // world", with the end excluded.
        assertArrayEquals(new Object[]{Arrays.asList(6, 11)}, (Object[]) AppStart.send(dart, MAIN,
                new MethodCall("getWordRange", map("text", "hello brave world", "position", 8))));
        // An unknown method gets no answer, which AppStart.send returns as null.
        assertNull(AppStart.send(dart, MAIN, new MethodCall("noSuchMethod", null)));

        AppStart.send(dart, MAIN, new MethodCall("hideFloatingSubtitle", null));
        assertNull(overlayWindow());
    }

    @Test
    public void singleTapTogglesTheControlsAndDoubleTapOpensTheApp() throws Exception {
        View window = show();
        View controls = window.findViewById(R.id.floating_subtitle_controls);
        assertEquals(View.GONE, controls.getVisibility());

        // A single tap is confirmed only after the double-tap window has passed, so 400 ms of
        // looper time run before checking.
        tap(window);
        idle(400);
        assertTrue(FloatingSubtitleOverlay.controlsVisible);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(window);
        idle(400);
        assertEquals(View.GONE, controls.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Two taps 100 ms apart form a double tap. The app is started from the application with
        // FLAG_ACTIVITY_NEW_TASK.
        tap(window);
        idle(100);
        tap(window);
        idle(400);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The double tap's first tap is never confirmed as a single tap.
        assertEquals(View.GONE, controls.getVisibility());
        assertFalse(FloatingSubtitleOverlay.controlsVisible);
    }

    @Test
    public void dockedWindowIsAHandleAndATapUndocksItWithTheSameLine() throws Exception {
        // The dock side is set before showing, so the window is built docked: side 1 gives a
        // wrap-width handle at the top right.
        FloatingSubtitleOverlay.dockSide = 1;
        // The line is sent before the window exists. The undocked window later shows the same
        // text, so the line is kept apart from any one window.
        AppStart.send(dart, MAIN, update("Docked line", false, 0));
        View docked = show();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) docked.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(View.VISIBLE, docked.findViewById(R.id.floating_subtitle_dock_handle).getVisibility());
        assertEquals(View.GONE, docked.findViewById(R.id.floating_subtitle_panel).getVisibility());

        tap(docked);
        idle(400);
        assertEquals(0, FloatingSubtitleOverlay.dockSide);
        assertFalse(FloatingSubtitleOverlay.controlsVisible);
        View undocked = overlayWindow();
        // Undocking replaces the window with a new view rather than changing the old one.
        assertTrue(undocked != docked);
        params = (WindowManager.LayoutParams) undocked.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(View.VISIBLE, undocked.findViewById(R.id.floating_subtitle_panel).getVisibility());
        assertEquals("Docked line", ((TextView) undocked.findViewById(R.id.floating_subtitle_text)).getText().toString());
    }

    @Test
    public void showingTheControlsKeepsTheWindowOnScreenAndHidingThemGivesTheClampBack() throws Exception {
        View window = show();
        idle(100);
        // The controls' fixed layout height is the amount the window grows when they appear.
        int controlsHeight = window.findViewById(R.id.floating_subtitle_controls).getLayoutParams().height;

        // At the top of the screen the line cannot stay put: the clamp keeps y at 0 and saves the rest.
        tap(window);
        idle(400);
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
        assertEquals(controlsHeight, FloatingSubtitleOverlay.savedDragY);
        tap(window);
        idle(400);
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
        // Hiding the controls gives the saved offset back, which is still 0 here, and clears both
        // savedDragY and layoutDirty.
        assertEquals(0, FloatingSubtitleOverlay.savedDragY);
        assertFalse(FloatingSubtitleOverlay.layoutDirty);
    }

    private View show() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppStart.send(dart, MAIN, new MethodCall("showFloatingSubtitle", null));
        return overlayWindow();
    }

    private static MethodCall update(String text, boolean playing, double progress) {
        return new MethodCall("updateFloatingSubtitle", map("text", text, "readEnd", 3, "isPlaying", playing,
                "fontSize", 20.0, "highlightColor", 0xFFFFC000L, "progress", progress));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The one window of overlay type that the window manager holds, or null. */
    private static View overlayWindow() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                // Fails if more than one overlay window exists, so a leftover window from a missed
                // removal is caught.
                assertNull(overlay);
                overlay = view;
            }
        }
        return overlay;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up 10 ms apart at the same point make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock, which runs the delayed messages that confirm
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
