// Stand-in for media3 (androidx.media3, not served as a jar): CueEncoder, under the name the app
// uses. Encodes the cue count and duration only.
package Y3;

import java.nio.ByteBuffer;
import java.util.List;

public class u {
    public static byte[] q(List cues, long durationUs) {
        return ByteBuffer.allocate(12).putInt(cues.size()).putLong(durationUs).array();
    }
}
