// Stand-in for AndroidX Lifecycle's Observer under the name the app uses.
package androidx.lifecycle;

public interface C_2 {
}
