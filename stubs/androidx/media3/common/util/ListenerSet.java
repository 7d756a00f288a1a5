// Stand-in for media3 (androidx.media3, not served as a jar): ListenerSet, only its Event.
package androidx.media3.common.util;

public final class ListenerSet {
    public interface Event {
        void invoke(Object listener);
    }
}
