// Stand-in for AndroidX fragment (not served as a jar).
package androidx.fragment.app;

public class Fragment {
}
