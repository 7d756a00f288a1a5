// Stand-in for ML Kit text recognition's result (com.google.mlkit.vision.text.Text), under the name
// the app uses: the recognized text blocks.
package results;

import java.util.ArrayList;
import java.util.List;

public class DetectorResult {
    public final List textBlocks;

    public DetectorResult(List textBlocks) {
        this.textBlocks = textBlocks == null ? new ArrayList() : textBlocks;
    }
}
