// Stand-in for media3 (androidx.media3, not served as a jar): FlacStreamMetadata.
package androidx.media3.extractor;

public class FlacStreamMetadata {
    public int sampleRate;
    public long totalSamples;
}
