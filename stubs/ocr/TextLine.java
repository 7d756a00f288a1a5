// Stand-in for ML Kit text recognition's Text.Line, under the name the app uses: one recognized line
// with its bounds and confidence.
package ocr;

import android.graphics.Rect;

public class TextLine {
    public final Object boundingBox;
    public final Object text;
    public final float confidence;

    public TextLine(Rect boundingBox, String text, float confidence) {
        this.boundingBox = boundingBox;
        this.text = text;
        this.confidence = confidence;
    }
}
