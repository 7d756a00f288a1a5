// Stand-in for media3 (androidx.media3, not served as a jar): ListenerSet.Event, under the name the app uses.
package v0;

public interface f_2 {
    void a(Object listener);
}
