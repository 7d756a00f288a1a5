// Stand-in for AndroidX Lifecycle's LifecycleOwner under the name the app uses.
package androidx.lifecycle;

public interface t_2 {
}
