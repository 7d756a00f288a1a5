// Stand-in for media3 (androidx.media3, not served as a jar): DecoderCounters (g =
// droppedBufferCount, e = renderedOutputBufferCount), under the name the app uses.
package z0;

public class f_2 {
    public int g;
    public int e;
}
