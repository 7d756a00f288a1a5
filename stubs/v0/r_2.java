// Stand-in for media3 (androidx.media3, not served as a jar): Util, under the name the app uses.
package v0;

public class r_2 {
    // Util.constrainValue: value clamped to [min, max].
    public static long j(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
