// Stand-in for media3 (androidx.media3, not served as a jar): Consumer.
package androidx.media3.common.util;

public interface Consumer {
    void accept(Object value);
}
