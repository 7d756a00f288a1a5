/*
 * Runs once before the overlay's next draw, then removes itself. It re-reads the anchor's top
 * offset through FloatingSubtitleOverlay and shifts the window's y by how far that offset moved.
 * The result is clamped against the screen height. The statics layoutDirty and savedDragY carry
 * state between runs.
 */
package app.brivilin.platform;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** Recomputes the overlay window's Y position before drawing and moves the window when it changes. */
public final class WindowPositionUpdater implements ViewTreeObserver.OnPreDrawListener {

    public final FrameLayout overlayView;
    public final OverlayViewHolder anchor;
    public final int anchorOffset;
    public final WindowManager.LayoutParams layoutParams;
    public final boolean pinToBottom;

    public WindowPositionUpdater(FrameLayout overlayView, OverlayViewHolder anchor,
            int anchorOffset, WindowManager.LayoutParams layoutParams, boolean pinToBottom) {
        this.overlayView = overlayView;
        this.anchor = anchor;
        this.anchorOffset = anchorOffset;
        this.layoutParams = layoutParams;
        this.pinToBottom = pinToBottom;
    }

    @Override public final boolean onPreDraw() {
        View view = overlayView;
        // Removed first so it acts on a single pre-draw pass; returning true lets that draw go
        // ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        FloatingSubtitleOverlay.layoutDirty = false;
        // targetOffset is how far the anchor's top moved since anchorOffset was taken, and the
        // window rises by that much. For example, anchorOffset 40, a new offset 55, y 500 and
        // savedDragY 0 give desiredY 485.
        int targetOffset = FloatingSubtitleOverlay.computeTopOffset(anchor) - anchorOffset;
        int desiredY = layoutParams.y - targetOffset - (pinToBottom ? 0 : FloatingSubtitleOverlay.savedDragY);
        int clampedY = FloatingSubtitleOverlay.clampY(desiredY, view.getResources().getDisplayMetrics().heightPixels);
        // When pinned to the bottom, the amount lost to clamping is kept; if clampY turned −10
        // into 0, savedDragY becomes 10. Otherwise it is reset to 0.
        FloatingSubtitleOverlay.savedDragY = pinToBottom ? clampedY - desiredY : 0;
        // The window manager is called only when y actually changes.
        if (clampedY != layoutParams.y) {
            layoutParams.y = clampedY;
            FloatingSubtitleOverlay.moveOverlay(view, layoutParams);
        }
        return true;
    }

}
