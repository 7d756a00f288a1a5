package chip.accessibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.customview.widget.ExploreByTouchHelper;

import app.brivilin.R;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfoWrapper;

public final class ChipTouchHelper extends ExploreByTouchHelper {
    public final Chip chip;

    public ChipTouchHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void addVisibleVirtualViews(ArrayList virtualViewIds) {
        // Virtual view 0 is always listed. View 1, the close icon, is added only when the chip has a
        // close icon, the drawable shows it and a close icon click listener is set.
        virtualViewIds.add(0);
        Chip chip = this.chip;
        if (chip.hasCloseIcon()) {
            ChipContentDrawable chipDrawable = chip.chipDrawable;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip.onCloseIconClickListener != null) {
                virtualViewIds.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoWrapper node) {
        AccessibilityNodeInfo info = node.info;
        if (virtualViewId != 1) {
            // Any id other than 1 gets an empty description and the shared empty rect as its bounds.
            info.setContentDescription("");
            info.setBoundsInParent(Chip.EMPTY_BOUNDS);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            if (TextUtils.isEmpty(text)) {
                // Null or empty text becomes an empty string before it is formatted.
                text = "";
            }
            Context context = chip.getContext();
            // Trimmed, so whitespace around the formatted string is dropped.
            text = context.getString(R.string.mtrl_chip_close_icon_content_description, text).trim();
            info.setContentDescription(text);
        }
        info.setBoundsInParent(Chip.closeIconTouchBounds(chip));
        // Only the close-icon view gets a click action.
        node.addAction(NodeAction.CLICK);
        info.setEnabled(chip.isEnabled());
    }
}
