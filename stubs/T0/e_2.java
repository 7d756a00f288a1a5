// Stand-in for media3 (androidx.media3, not served as a jar):
// BinarySearchSeeker.SeekTimestampConverter, under the name the app uses.
package T0;

public interface e_2 {
    long d(long timeUs);
}
