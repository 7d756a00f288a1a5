// Stand-in for media3 (androidx.media3, not served as a jar): mp4 Track, under the name the app uses.
package n1;

public class q_2 {
}
