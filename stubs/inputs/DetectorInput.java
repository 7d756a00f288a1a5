// Stand-in for ML Kit's InputImage, under the name the app uses.
package inputs;

import android.graphics.Bitmap;

public class DetectorInput {
    public final Bitmap bitmap;
    public final int rotationDegrees;

    public DetectorInput(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static DetectorInput fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new DetectorInput(bitmap, rotationDegrees);
    }
}
