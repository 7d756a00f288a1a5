// Stand-in for media3 (androidx.media3, not served as a jar): MediaMetricsListener, its frame
// counters, pending error and load error type.
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.PlaybackException;

public class MediaMetricsListener {
    public int droppedFrames;
    public int playedFrames;
    public PlaybackException pendingPlayerError;
    public int ioErrorType;
}
