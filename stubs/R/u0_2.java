// Stand-in for AndroidX core (androidx.core, not served as a jar): WindowInsetsCompat, under the name the app uses.
package R;

public class u0_2 {
}
