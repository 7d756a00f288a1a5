// Stand-in for media3 (androidx.media3, not served as a jar): Renderer.
package androidx.media3.exoplayer;

public interface Renderer {
}
