// Stand-in for media3 (androidx.media3, not served as a jar): MediaMetricsListener (frame counters,
// pending error, load error type), under the name the app uses.
package A0;

public class r_2 {
    public int x;
    public int y;
    public androidx.media3.common.PlaybackException n;
    public int v;
}
