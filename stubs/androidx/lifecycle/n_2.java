// Stand-in for AndroidX Lifecycle's Lifecycle.State under the name the app uses.
package androidx.lifecycle;

public enum n_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
