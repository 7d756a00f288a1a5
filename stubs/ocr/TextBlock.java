// Stand-in for ML Kit text recognition's Text.TextBlock, under the name the app uses: the lines of
// one block.
package ocr;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    public List lines;

    public TextBlock(List lines) {
        this.lines = lines == null ? new ArrayList() : lines;
    }
}
