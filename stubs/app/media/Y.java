// Stand-in for media3 (androidx.media3, not served as a jar): Renderer, under the name the app uses.
package app.media;

public interface Y {
}
