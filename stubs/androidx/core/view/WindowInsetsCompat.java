// Stand-in for AndroidX core (androidx.core, not served as a jar): WindowInsetsCompat.
package androidx.core.view;

public class WindowInsetsCompat {
}
