// Stand-in for media3 (androidx.media3, not served as a jar): FragmentedMp4Extractor, under the name the app uses.
package n1;

public class j {
}
