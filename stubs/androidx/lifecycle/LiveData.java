// Stand-in for AndroidX Lifecycle's LiveData: its observer map and ObserverWrapper.
package androidx.lifecycle;

import android.os.Looper;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.fragment.app.Fragment;

public class LiveData {
    public final SafeIterableMap mObservers = new SafeIterableMap();

    public static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public abstract static class ObserverWrapper {
        public final LiveData liveData;
        public final Observer mObserver;
        public boolean mActive;

        public ObserverWrapper(LiveData liveData, Observer observer) {
            this.liveData = liveData;
            this.mObserver = observer;
        }

        public void activeStateChanged(boolean newActive) {
            // This stub only records the flag. In AndroidX the change also updates the LiveData's
            // active count and dispatches the current value on activation.
            this.mActive = newActive;
        }

        public void detachObserver() {
        }

        public boolean isAttachedTo(Fragment owner) {
            return false;
        }

        public abstract boolean shouldBeActive();
    }
}
