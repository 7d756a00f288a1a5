// Stand-in for media3 (androidx.media3, not served as a jar): FlacStreamMetadata (e = sampleRate, j
// = totalSamples), under the name the app uses.
package T0;

public class r_2 {
    public int e;
    public long j;
}
