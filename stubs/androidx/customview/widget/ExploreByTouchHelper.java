// Stand-in for AndroidX customview's ExploreByTouchHelper: as the host view's accessibility delegate
// it gives the host a node provider whose host node lists the visible virtual views and whose
// virtual nodes the subclass fills.
package androidx.customview.widget;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;

import nodeinfo.NodeInfoWrapper;

public abstract class ExploreByTouchHelper extends View.AccessibilityDelegate {
    private final View host;

    public ExploreByTouchHelper(View host) {
        this.host = host;
    }

    public abstract void addVisibleVirtualViews(ArrayList virtualViewIds);

    public abstract void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoWrapper node);

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View view) {
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                if (virtualViewId == View.NO_ID) {
                    AccessibilityNodeInfo node = new AccessibilityNodeInfo(host);
                    host.onInitializeAccessibilityNodeInfo(node);
                    ArrayList virtualViewIds = new ArrayList();
                    addVisibleVirtualViews(virtualViewIds);
                    for (Object id : virtualViewIds) {
                        node.addChild(host, (Integer) id);
                    }
                    return node;
                }
                AccessibilityNodeInfo node = new AccessibilityNodeInfo(host, virtualViewId);
                node.setEnabled(true);
                node.setFocusable(true);
                node.setClassName("android.view.View");
                node.setPackageName(host.getContext().getPackageName());
                node.setParent(host);
                // AndroidX throws when the subclass leaves a virtual node without text, content
                // description or bounds. This stub accepts whatever the subclass fills.
                onPopulateNodeForVirtualView(virtualViewId, new NodeInfoWrapper(node));
                return node;
            }
        };
    }
}
