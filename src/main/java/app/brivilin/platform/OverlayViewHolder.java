package app.brivilin.platform;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.brivilin.R;

/** The views of one floating subtitle window, looked up once when the window is built. */
public final class OverlayViewHolder {
    public final FrameLayout root;
    public final View panel;
    public final View controls;
    public final TextView text;
    public final View dockHandle;

    public OverlayViewHolder(FrameLayout root) {
        this.root = root;
        this.panel = root.findViewById(R.id.floating_subtitle_panel);
        this.controls = root.findViewById(R.id.floating_subtitle_controls);
        this.text = (TextView) root.findViewById(R.id.floating_subtitle_text);
        this.dockHandle = root.findViewById(R.id.floating_subtitle_dock_handle);
    }
}
