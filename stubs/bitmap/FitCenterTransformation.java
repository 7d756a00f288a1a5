// Stand-in for Glide's FitCenter bitmap transformation under the name the app uses.
package bitmap;

public class FitCenterTransformation {
    public FitCenterTransformation() {
    }
}
