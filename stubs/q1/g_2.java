// Stand-in for media3 (androidx.media3, not served as a jar): SubtitleExtractor.Sample, under the name the app uses.
package q1;

public class g_2 {
    public final long a;
    public final byte[] b;

    public g_2(long timeUs, byte[] data) {
        this.a = timeUs;
        this.b = data;
    }
}
