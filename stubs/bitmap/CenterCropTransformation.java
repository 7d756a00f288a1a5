// Stand-in for Glide's CenterCrop bitmap transformation under the name the app uses.
package bitmap;

public class CenterCropTransformation {
    public CenterCropTransformation() {
    }
}
