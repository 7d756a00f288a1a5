// Stand-in for media3 (androidx.media3, not served as a jar): BinarySearchSeeker, only its
// SeekTimestampConverter.
package androidx.media3.extractor;

public class BinarySearchSeeker {
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
