// Stand-in for media3 (androidx.media3, not served as a jar): Util, only constrainValue.
package androidx.media3.common.util;

public class Util {
    // value clamped to [min, max].
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
