// Stand-in for AndroidX Lifecycle's LiveData.ObserverWrapper under the names the app uses: a is the
// observer, c(boolean) activeStateChanged, d() detachObserver, e(owner) isAttachedTo, f()
// shouldBeActive.
package androidx.lifecycle;

public abstract class A_2 {
    public final B_2 liveData;
    public final C_2 a;
    public boolean active;

    public A_2(B_2 liveData, C_2 observer) {
        this.liveData = liveData;
        this.a = observer;
    }

    public void c(boolean newActive) {
        this.active = newActive;
    }

    public void d() {
    }

    public boolean e(androidx.fragment.app.w_2 owner) {
        return false;
    }

    public abstract boolean f();
}
