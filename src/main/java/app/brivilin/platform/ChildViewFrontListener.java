package app.brivilin.platform;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.brivilin.MainActivity;

/**
 * Keeps frame in front of its siblings each time a child is added.
 */
public final class ChildViewFrontListener implements ViewGroup.OnHierarchyChangeListener {
    public final MainActivity activity;
    public final FrameLayout frame;

    public ChildViewFrontListener(MainActivity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // On API 29+, a child added before the decor view is attached and laid out is hidden and
        // kept in hiddenChildView. Only one child is held, because hiddenChildView must still be
        // null.
        if (Build.VERSION.SDK_INT >= 29 && child != null) {
            FrameLayout splashLayout = activity.splashLayout;
            if (child != splashLayout && activity.hiddenChildView == null && splashLayout != null) {
                boolean decorNotReady = false;
                if (!activity.getWindow().getDecorView().isAttachedToWindow() || !activity.getWindow().getDecorView().isLaidOut()) {
                    decorNotReady = true;
                }
                if (decorNotReady) {
                    child.setVisibility(View.INVISIBLE);
                    activity.hiddenChildView = child;
                }
            }
        }
        // Runs for every added child, including ones hidden above.
        this.frame.bringToFront();
    }

}
