// Stand-in for Glide's CenterInside bitmap transformation under the name the app uses.
package bitmap;

public class CenterInsideTransformation {
    public CenterInsideTransformation() {
    }
}
