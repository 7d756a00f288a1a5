// Stand-in for media3 (androidx.media3, not served as a jar): MediaCodecUtil and its ScoreProvider.
// No format has an alternative codec MIME type here.
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

public class MediaCodecUtil {
    public static String getAlternativeCodecMimeType(Format format) {
        return null;
    }

    public interface ScoreProvider {
        int getScore(Object candidate);
    }
}
