// Stand-in for media3 (androidx.media3, not served as a jar): Format.
package androidx.media3.common;

public class Format {
    public String sampleMimeType;
}
