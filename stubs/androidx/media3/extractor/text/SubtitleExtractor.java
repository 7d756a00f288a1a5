// Stand-in for media3 (androidx.media3, not served as a jar): SubtitleExtractor and its Sample;
// written samples are kept in order.
package androidx.media3.extractor.text;

import java.util.ArrayList;
import java.util.List;

public class SubtitleExtractor {
    public final List<Sample> samples = new ArrayList<>();
    public final List<Sample> written = new ArrayList<>();
    public long seekTimeUs = -9223372036854775807L;

    public void writeToOutput(Sample sample) {
        written.add(sample);
    }

    public static final class Sample {
        public final long timeUs;
        public final byte[] data;

        public Sample(long timeUs, byte[] data) {
            this.timeUs = timeUs;
            this.data = data;
        }
    }
}
