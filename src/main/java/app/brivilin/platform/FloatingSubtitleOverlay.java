/*
 * One overlay window per process, driven from Dart through setState, rebuildOverlay and
 * removeOverlay. overlayView, viewHolder and windowParams are set together only after a successful
 * addView and cleared together by removeOverlay, so isShowing and every view access depend on
 * them. dockSide and controlsVisible are read on each rebuild, and state survives removal so a
 * later window shows it again.
 */
package app.brivilin.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.brivilin.R;

import java.util.Objects;

/**
 * The floating subtitle window drawn over other apps. There is one per process, so all state is
 * static. Nothing is shown until appContext is set and rebuildOverlay() is called; without the
 * draw-over-other-apps permission the window manager refuses the window and nothing is shown.
 */
public final class FloatingSubtitleOverlay {
    public static Context appContext;
    /** 0 while floating; otherwise the window is collapsed to a handle at the left (<0) or right (>0) edge. */
    public static int dockSide;
    public static boolean controlsVisible;
    /** True while a WindowPositionUpdater is registered and has not run yet. */
    public static boolean layoutDirty;
    /** The part of the last move that the screen clamp took back; given back when the controls hide. */
    public static int savedDragY;
    private static FrameLayout overlayView;
    private static OverlayViewHolder viewHolder;
    private static WindowManager.LayoutParams windowParams;
    /** The last state from Dart; a rebuilt window shows it too. */
    private static SubtitleState state;
    private static Bitmap cover;

    private FloatingSubtitleOverlay() {
    }

    /** Replaces the window with a new one for the current dock side and controls, at the same y. */
    public static void rebuildOverlay() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // y is read before removeOverlay nulls windowParams. A first show, with no earlier window,
        // starts at y 0.
        int y = windowParams != null ? windowParams.y : 0;
        removeOverlay();
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.floating_subtitle_overlay, null);
        OverlayViewHolder holder = new OverlayViewHolder(root);
        if (state != null) {
            bindState(holder, state);
        }
        boolean docked = dockSide != 0;
        holder.panel.setVisibility(docked ? View.GONE : View.VISIBLE);
        holder.dockHandle.setVisibility(docked ? View.VISIBLE : View.GONE);
        holder.controls.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        GestureDetector gestureDetector = new GestureDetector(context, new TapGestureListener());
        root.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
        // TYPE_APPLICATION_OVERLAY is the overlay window type from API 26; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Floating, the window spans the screen width; docked, it wraps the handle.
        // FLAG_NOT_FOCUSABLE leaves key input and the keyboard with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                docked ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The sign of dockSide picks the edge: negative docks left, positive docks right, 0
        // centres horizontally.
        params.gravity = Gravity.TOP | (dockSide < 0 ? Gravity.LEFT : dockSide > 0 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        params.y = y;
        try {
            windowManager.addView(root, params);
        } catch (Exception e) {
            Log.w("FloatingSubtitle", "show overlay failed", e);
            // The fields stay null from removeOverlay, so isShowing is false and the next rebuild
            // starts again at y 0.
            return;
        }
        overlayView = root;
        viewHolder = holder;
        windowParams = params;
    }

    /** Takes the window off the screen; appContext and the state stay for the next show. */
    public static void removeOverlay() {
        FrameLayout oldView = overlayView;
        // The fields are cleared before removeView, so even a failing removal leaves the overlay
        // counted as gone.
        overlayView = null;
        viewHolder = null;
        windowParams = null;
        // A pending WindowPositionUpdater belongs to the old view tree, so the flag is reset to
        // let the next window register its own.
        layoutDirty = false;
        if (oldView != null) {
            try {
                ((WindowManager) oldView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(oldView);
            } catch (Exception e) {
                Log.w("FloatingSubtitle", "remove overlay failed", e);
            }
        }
    }

    public static boolean isShowing() {
        return overlayView != null;
    }

    /** Keeps the state and, when it changed, shows it in the window. */
    public static void setState(SubtitleState newState) {
        // An update equal to the last one changes nothing, not even the cover.
        if (newState.equals(state)) {
            return;
        }
        // The cover is decoded only for the first state or a new path, so repeated updates do not
        // reread the file. decodeFile gives null for an unreadable file, which shows no cover.
        if (state == null || !Objects.equals(state.coverPath, newState.coverPath)) {
            cover = newState.coverPath != null ? BitmapFactory.decodeFile(newState.coverPath) : null;
        }
        state = newState;
        // Without a window the state is only kept, and rebuildOverlay binds it later.
        if (viewHolder != null) {
            bindState(viewHolder, newState);
        }
    }

    /** The line with its read part in the highlight colour, the bars pulsing while playing, the progress ring round the cover. */
    private static void bindState(OverlayViewHolder holder, SubtitleState s) {
        SpannableString line = new SpannableString(s.text);
        // readEnd is clamped to the text: for "hello" a readEnd of 9 colours all 5 characters, and
        // 0 or less colours none.
        int readEnd = Math.min(s.readEnd, s.text.length());
        if (readEnd > 0) {
            line.setSpan(new ForegroundColorSpan(s.highlightColor), 0, readEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.text.setText(line);
        // A size of 0 or less keeps the layout's text size; setTextSize takes sp.
        if (s.fontSize > 0) {
            holder.text.setTextSize(s.fontSize);
        }
        // The bars are redrawn only when playback starts or stops.
        if (holder.bars.animating != s.isPlaying) {
            holder.bars.animating = s.isPlaying;
            holder.bars.invalidate();
        }
        holder.ring.progress = s.progress;
        holder.ring.centerBitmap = cover;
        holder.ring.invalidate();
    }

    /**
     * Shows or hides the control row above the subtitle line. Before the next frame the window
     * moves by the change in the line's offset, so the line stays where it is on screen; the clamp
     * correction is kept while the controls show and given back when they hide.
     */
    public static void setControlsVisible(boolean visible) {
        // The flag is stored even with no window, so the next rebuildOverlay shows or hides the
        // controls to match.
        controlsVisible = visible;
        OverlayViewHolder holder = viewHolder;
        FrameLayout root = overlayView;
        if (holder == null || root == null) {
            return;
        }
        // Measured before the visibility change, as the old position the window's move is computed
        // from.
        int anchorOffset = computeTopOffset(holder);
        holder.controls.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A pending update already holds the offset from before the first change.
        if (!layoutDirty) {
            layoutDirty = true;
            root.getViewTreeObserver().addOnPreDrawListener(new WindowPositionUpdater(root, holder, anchorOffset, windowParams, visible));
        }
    }

    /** Top of the subtitle line within the window, in pixels. */
    public static int computeTopOffset(OverlayViewHolder holder) {
        int top = 0;
        for (View view = holder.text; view != null && view != holder.root; view = (View) view.getParent()) {
            top += view.getTop();
        }
        return top;
    }

    /** Keeps the window on screen: y from 0 to the screen height less the window height. */
    public static int clampY(int y, int screenHeightPx) {
        FrameLayout root = overlayView;
        // With a 2000 px screen and a 300 px window, maxY is 1700, so y 1800 becomes 1700 and y
        // -50 becomes 0. A window taller than the screen is pinned at 0, and with no window the
        // height counts as 0.
        int maxY = Math.max(0, screenHeightPx - (root != null ? root.getHeight() : 0));
        return Math.max(0, Math.min(y, maxY));
    }

    public static void moveOverlay(View view, WindowManager.LayoutParams params) {
        try {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(view, params);
        } catch (Exception e) {
            // The window is gone, e.g. replaced by rebuildOverlay.
            Log.w("FloatingSubtitle", "move overlay failed", e);
        }
    }
}
