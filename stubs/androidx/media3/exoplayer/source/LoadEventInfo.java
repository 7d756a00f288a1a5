// Stand-in for media3 (androidx.media3, not served as a jar): LoadEventInfo.
package androidx.media3.exoplayer.source;

public class LoadEventInfo {
}
