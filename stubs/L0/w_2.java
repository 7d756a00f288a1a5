// Stand-in for media3 (androidx.media3, not served as a jar): LoadEventInfo, under the name the app uses.
package L0;

public class w_2 {
}
