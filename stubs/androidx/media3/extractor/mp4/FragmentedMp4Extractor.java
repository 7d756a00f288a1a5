// Stand-in for media3 (androidx.media3, not served as a jar): FragmentedMp4Extractor.
package androidx.media3.extractor.mp4;

public class FragmentedMp4Extractor {
}
