// Stand-in for AndroidX Lifecycle's LifecycleEventObserver under the names the app uses: h(source,
// event) is onStateChanged.
package androidx.lifecycle;

public interface r_2 {
    void h(t_2 source, m_2 event);
}
