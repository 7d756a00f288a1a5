// Stand-in for AndroidX core's AccessibilityNodeInfoCompat.AccessibilityActionCompat, under the
// name the app uses.
package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeAction {
    /**
     * Only CLICK exists here; AccessibilityActionCompat has many more actions.
     */
    public static final NodeAction CLICK = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    public final AccessibilityNodeInfo.AccessibilityAction action;

    private NodeAction(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}
