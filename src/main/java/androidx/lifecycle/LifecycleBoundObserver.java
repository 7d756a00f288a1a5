package androidx.lifecycle;

/**
 * Wraps an observer so it only follows updates while the fragment's lifecycle is at least STARTED,
 * and drops it once that lifecycle is destroyed.
 */
public final class LifecycleBoundObserver extends A_2 implements r_2 {
    public final B_2 liveData;
    public final androidx.fragment.app.w_2 fragment;

    public LifecycleBoundObserver(B_2 liveData, androidx.fragment.app.w_2 fragment, C_2 observer) {
        super(liveData, observer);
        this.liveData = liveData;
        this.fragment = fragment;
    }

    @Override
    public final void d() {
        this.fragment.c0.b(this);
    }

    @Override
    public final boolean e(androidx.fragment.app.w_2 fragment) {
        return this.fragment == fragment;
    }

    @Override
    public final boolean f() {
        return this.fragment.c0.c.compareTo(n_2.STARTED) >= 0;
    }

    @Override
    public final void h(t_2 source, m_2 event) {
        n_2 state = this.fragment.c0.c;
        // On DESTROYED the wrapper held for this observer is detached from the lifecycle and
        // deactivated, so a destroyed fragment receives no further updates.
        if (state == n_2.DESTROYED) {
            B_2.a("removeObserver");
            A_2 wrapper = (A_2) this.liveData.b.e(this.a);
            if (wrapper != null) {
                wrapper.d();
                wrapper.c(false);
                return;
            }
            return;
        }
        // Re-evaluate the active state until the lifecycle state stops changing.
        n_2 previous = null;
        while (previous != state) {
            c(f());
            previous = state;
            state = this.fragment.c0.c;
        }
    }
}
