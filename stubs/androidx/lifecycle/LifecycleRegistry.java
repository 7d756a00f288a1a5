// Stand-in for AndroidX Lifecycle's LifecycleRegistry: mState is the current state.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {
    public Lifecycle.State mState = Lifecycle.State.INITIALIZED;
    public final List observers = new ArrayList();

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }
}
