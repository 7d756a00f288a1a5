// Stand-in for AndroidX core (androidx.core, not served as a jar): ViewCompat. No view receives
// content here, so performReceiveContent hands the whole payload back.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static Object performReceiveContent(View view, Object payload) {
        return payload;
    }
}
