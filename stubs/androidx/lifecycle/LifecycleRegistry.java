// Stand-in for AndroidX Lifecycle's LifecycleRegistry: field c is the current state, b(observer)
// is removeObserver.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {
    public n_2 c = n_2.INITIALIZED;
    public final List observers = new ArrayList();

    public void b(Object observer) {
        observers.remove(observer);
    }
}
