// Stand-in for media3 (androidx.media3, not served as a jar): MediaCodecUtil.ScoreProvider, under the name the app uses.
package I0;

public interface A_2 {
    int e(Object candidate);
}
