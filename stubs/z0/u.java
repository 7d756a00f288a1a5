// Stand-in for media3 (androidx.media3, not served as a jar): a renderer event listener, under the name the app uses.
package z0;

public interface u {
}
