// Stand-in for media3 (androidx.media3, not served as a jar): SubtitleExtractor (c = samples, j =
// seekTimeUs, a = writeToOutput), under the name the app uses; written samples are kept in order.
package q1;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final List<g_2> c = new ArrayList<>();
    public final List<g_2> written = new ArrayList<>();
    public long j = -9223372036854775807L;

    public void a(g_2 sample) {
        written.add(sample);
    }
}
