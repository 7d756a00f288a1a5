// Stand-in for AndroidX core (androidx.core, not served as a jar): InputContentInfoCompat (b = its impl), under the name the app uses.
package C0;

public class h_2 {
    public Object b;
}
