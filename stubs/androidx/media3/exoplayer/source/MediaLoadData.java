// Stand-in for media3 (androidx.media3, not served as a jar): MediaLoadData.
package androidx.media3.exoplayer.source;

public class MediaLoadData {
    public int dataType;
}
