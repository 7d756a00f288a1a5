package chip.accessibility;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfoWrapper;

import widget.ResultCallback;

public final class ChipTouchHelper extends ResultCallback {
    public final Chip chip;

    public ChipTouchHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void addVisibleVirtualViews(ArrayList arrayList) {
        // Virtual view 0 is always listed. View 1, the close icon, is added only when c() holds,
        // the drawable shows its close icon and h is set.
        arrayList.add(0);
        Rect rect = Chip.w;
        Chip chip = this.chip;
        if (chip.c()) {
            ChipContentDrawable chipDrawable = chip.e;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip.h != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, NodeInfoWrapper accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo info = accessibilityNodeInfoCompat.info;
        if (i != 1) {
            // Any id other than 1 gets an empty description and the shared rect w as its bounds.
            info.setContentDescription("");
            info.setBoundsInParent(Chip.w);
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
            // string resource formatted with the chip's text
            int resId = 2131886232;
            // Trimmed, so whitespace around the formatted string is dropped.
            text = context.getString(resId, text).trim();
            info.setContentDescription(text);
        }
        info.setBoundsInParent(Chip.a(chip));
        // Only the close-icon view gets a click action.
        accessibilityNodeInfoCompat.addAction(NodeAction.CLICK);
        info.setEnabled(chip.isEnabled());
    }
}
