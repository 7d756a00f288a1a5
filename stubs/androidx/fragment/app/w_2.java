// Stand-in for AndroidX Fragment under the name the app uses: field c0 is the fragment's
// LifecycleRegistry.
package androidx.fragment.app;

import androidx.lifecycle.LifecycleRegistry;

public class w_2 {
    public final LifecycleRegistry c0 = new LifecycleRegistry();
}
