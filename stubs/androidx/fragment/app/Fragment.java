// Stand-in for AndroidX fragment (not served as a jar): mLifecycleRegistry is the fragment's
// lifecycle.
package androidx.fragment.app;

import androidx.lifecycle.LifecycleRegistry;

public class Fragment {
    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry();
}
