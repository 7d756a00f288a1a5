// Stand-in for media3 (androidx.media3, not served as a jar): CueEncoder. Encodes the cue count and
// duration only.
package androidx.media3.extractor.text;

import java.nio.ByteBuffer;
import java.util.List;

public class CueEncoder {
    public static byte[] encode(List cues, long durationUs) {
        return ByteBuffer.allocate(12).putInt(cues.size()).putLong(durationUs).array();
    }
}
