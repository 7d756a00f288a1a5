/*
 * FloatingSubtitleOverlay makes one holder per inflated window and reaches its views only through
 * it. The constructor also creates the progress ring and loading bars in code and appends them to
 * the end of the control row.
 */
package app.brivilin.platform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brivilin.R;

/** The views of one floating subtitle window, looked up once when the window is built. */
public final class OverlayViewHolder {
    public final FrameLayout root;
    public final View panel;
    public final View controls;
    public final TextView text;
    public final View dockHandle;
    public final LoadingBarsView bars;
    public final ProgressRingView ring;

    public OverlayViewHolder(FrameLayout root) {
        this.root = root;
        this.panel = root.findViewById(R.id.floating_subtitle_panel);
        this.controls = root.findViewById(R.id.floating_subtitle_controls);
        this.text = (TextView) root.findViewById(R.id.floating_subtitle_text);
        this.dockHandle = root.findViewById(R.id.floating_subtitle_dock_handle);
        // The two views have no layout constructor, so they join the control row here.
        int size = (int) (32 * root.getResources().getDisplayMetrics().density);
        this.ring = new ProgressRingView(root.getContext(), 0xFFFFFFFF, 0x4DFFFFFF);
        ((ViewGroup) controls).addView(ring, new LinearLayout.LayoutParams(size, size));
        this.bars = new LoadingBarsView(root.getContext());
        ((ViewGroup) controls).addView(bars, new LinearLayout.LayoutParams(size, size));
    }
}
