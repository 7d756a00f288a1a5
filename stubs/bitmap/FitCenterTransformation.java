// Stand-in for Glide's FitCenter bitmap transformation under the minified name the app uses.
package bitmap;

public class FitCenterTransformation {
    public FitCenterTransformation() {
    }
}
