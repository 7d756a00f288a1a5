// Stand-in for media3 (androidx.media3, not served as a jar): AnalyticsListener, only its EventTime.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
    final class EventTime {
    }
}
