// Stand-in for media3 (androidx.media3, not served as a jar): the mp4 Track.
package androidx.media3.extractor.mp4;

public class Track {
}
