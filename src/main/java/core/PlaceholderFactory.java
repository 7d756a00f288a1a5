/*
 * Builds the loading-bars view used as a placeholder, 48dp square and centred in a FrameLayout
 * parent.
 */
package core;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.brivilin.platform.LoadingBarsView;

/**
 * The splash content shown when no snapshot asset is available: the loading bars, centred. With
 * animate false the bars are drawn still.
 */
public final class PlaceholderFactory {
    /**
     * Private constructor: the class is used only through its static method.
     */
    private PlaceholderFactory() {
    }

    public static View createPlaceholder(Activity activity, boolean animate) {
        LoadingBarsView bars = new LoadingBarsView(activity);
        bars.animating = animate;
        // 48dp is converted to pixels with the display density; for example, a density of 3 gives
        // 144 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, activity.getResources().getDisplayMetrics());
        // Gravity.CENTER takes effect through FrameLayout.LayoutParams, so the bars are centred
        // only when the parent is a FrameLayout.
        bars.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return bars;
    }
}
