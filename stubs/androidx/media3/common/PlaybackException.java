// Stand-in for media3 (androidx.media3, not served as a jar): PlaybackException.
package androidx.media3.common;

public class PlaybackException extends Exception {
}
