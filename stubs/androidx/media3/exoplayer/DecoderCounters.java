// Stand-in for media3 (androidx.media3, not served as a jar): DecoderCounters.
package androidx.media3.exoplayer;

public class DecoderCounters {
    public int droppedBufferCount;
    public int renderedOutputBufferCount;
}
