// Stand-in for media3 (androidx.media3, not served as a jar): PlaybackException, under the name the app uses.
package s0;

public class E_2 extends Exception {
}
