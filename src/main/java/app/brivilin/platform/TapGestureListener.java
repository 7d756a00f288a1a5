/*
 * Turns taps on the floating subtitle overlay into actions through FloatingSubtitleOverlay's
 * static state. A confirmed single tap undocks a docked overlay or otherwise toggles its controls.
 * A double tap brings MainActivity to the front.
 */
package app.brivilin.platform;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.brivilin.MainActivity;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true on the down event lets the detector go on to report single and double
        // taps.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // A non-zero dockSide means docked: it is reset to 0 and the overlay rebuilt, and the
        // controls are left as they are.
        if (FloatingSubtitleOverlay.dockSide != 0) {
            FloatingSubtitleOverlay.dockSide = 0;
            FloatingSubtitleOverlay.rebuildOverlay();
        } else {
            FloatingSubtitleOverlay.setControlsVisible(!FloatingSubtitleOverlay.controlsVisible);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Context ctx = FloatingSubtitleOverlay.appContext;
        // Nothing happens when no context is stored, and a failed start is only logged; either way
        // the tap is consumed.
        if (ctx != null) {
            // NEW_TASK is required to start an activity from a non-activity context. SINGLE_TOP
            // and REORDER_TO_FRONT reuse an existing instance rather than stacking a new one.
            Intent intent = new Intent(ctx, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            try {
                ctx.startActivity(intent);
            } catch (Exception ex) {
                Log.w("FloatingSubtitle", "open app failed", ex);
            }
        }
        return true;
    }

}
