// Stand-in for media3 (androidx.media3, not served as a jar): CuesWithTiming (a = cues, b =
// startTimeUs, c = durationUs), under the name the app uses.
package q1;

import java.util.List;

public class a_2 {
    public List a;
    public long b;
    public long c;
}
