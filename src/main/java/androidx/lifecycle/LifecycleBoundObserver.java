/*
 * Ties a LiveData observer to a fragment's lifecycle registry. The wrapper counts as active only
 * while the registry state is at least STARTED, and it re-checks that on each lifecycle event.
 * When the state reaches DESTROYED, it takes its observer out of the LiveData's observer map and
 * unregisters itself from the registry.
 */
package androidx.lifecycle;

public final class LifecycleBoundObserver extends LiveData.ObserverWrapper implements LifecycleEventObserver {
    public final LiveData liveData;
    public final androidx.fragment.app.Fragment fragment;

    public LifecycleBoundObserver(LiveData liveData, androidx.fragment.app.Fragment fragment, Observer observer) {
        super(liveData, observer);
        this.liveData = liveData;
        this.fragment = fragment;
    }

    @Override
    public final void detachObserver() {
        // Unregisters from the fragment's registry, so onStateChanged gets no more lifecycle
        // events after removal.
        this.fragment.mLifecycleRegistry.removeObserver(this);
    }

    @Override
    public final boolean isAttachedTo(androidx.fragment.app.Fragment fragment) {
        // Compares by identity, so only the exact fragment instance given to the constructor
        // counts as the owner.
        return this.fragment == fragment;
    }

    @Override
    public final boolean shouldBeActive() {
        // By the enum order of Lifecycle.State, STARTED and RESUMED give true, while INITIALIZED,
        // CREATED and DESTROYED give false.
        return this.fragment.mLifecycleRegistry.mState.compareTo(Lifecycle.State.STARTED) >= 0;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Lifecycle.State state = this.fragment.mLifecycleRegistry.mState;
        if (state == Lifecycle.State.DESTROYED) {
            LiveData.assertMainThread("removeObserver");
            // The map is keyed by the wrapped observer. A null result means it was already
            // removed, so nothing more is done.
            LiveData.ObserverWrapper wrapper = (LiveData.ObserverWrapper) this.liveData.mObservers.remove(this.mObserver);
            if (wrapper != null) {
                wrapper.detachObserver();
                // Detaching comes first, so the registry stops calling this wrapper before it is
                // marked inactive.
                wrapper.activeStateChanged(false);
                return;
            }
            return;
        }
        // Re-evaluate the active state until the lifecycle state stops changing.
        Lifecycle.State previous = null;
        while (previous != state) {
            // Because previous starts as null, this runs at least once. The loop repeats only if
            // activeStateChanged moved the registry state.
            activeStateChanged(shouldBeActive());
            previous = state;
            state = this.fragment.mLifecycleRegistry.mState;
        }
    }
}
