// Stand-in for media3 (androidx.media3, not served as a jar): MediaCodecUtil, under the name the app
// uses. No format has an alternative codec MIME type here.
package I0;

public class B_2 {
    public static String b(s0.o_2 format) {
        return null;
    }
}
