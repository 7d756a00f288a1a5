// Stand-in for media3 (androidx.media3, not served as a jar): MediaLoadData (a = dataType), under the name the app uses.
package L0;

public class B_2 {
    public int a;
}
