// Stand-in for media3 (androidx.media3, not served as a jar): AnalyticsListener.EventTime, under the name the app uses.
package A0;

public class a_2 {
}
