// Stand-in for media3 (androidx.media3, not served as a jar): Consumer, under the name the app uses.
package v0;

public interface c_2 {
    void accept(Object value);
}
