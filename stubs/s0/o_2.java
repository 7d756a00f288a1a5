// Stand-in for media3 (androidx.media3, not served as a jar): Format (m = sampleMimeType), under the name the app uses.
package s0;

public class o_2 {
    public String m;
}
