// Stand-in for media3 (androidx.media3, not served as a jar): MediaCodecInfo, under the name the app
// uses. No codec supports any format here.
package I0;

public class n_2 {
    public String b;

    public boolean c(androidx.media3.common.Format format, boolean checkPerformance) {
        return false;
    }
}
