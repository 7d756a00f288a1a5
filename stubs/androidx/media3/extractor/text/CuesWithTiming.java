// Stand-in for media3 (androidx.media3, not served as a jar): CuesWithTiming.
package androidx.media3.extractor.text;

import java.util.List;

public class CuesWithTiming {
    public List cues;
    public long startTimeUs;
    public long durationUs;
}
