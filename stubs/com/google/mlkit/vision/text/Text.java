// Stand-in for ML Kit text recognition's result (com.google.mlkit.vision.text.Text): the recognized
// text blocks, each with its lines, each line with its bounds and confidence.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Text {
    public final List textBlocks;

    public Text(List textBlocks) {
        this.textBlocks = textBlocks == null ? new ArrayList() : textBlocks;
    }

    public static class TextBlock {
        public List lines;

        public TextBlock(List lines) {
            this.lines = lines == null ? new ArrayList() : lines;
        }
    }

    public static class Line {
        public final Object boundingBox;
        public final Object text;
        public final float confidence;

        public Line(Rect boundingBox, String text, float confidence) {
            this.boundingBox = boundingBox;
            this.text = text;
            this.confidence = confidence;
        }
    }
}
