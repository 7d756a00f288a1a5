// Stand-in for Material Components' TextDrawableHelper, under the name the app uses: whether the
// text must be measured again, and the listener told of a new size.
package text;

import java.lang.ref.WeakReference;

public class TextMeasureHelper {
    public boolean sizeDirty = true;
    public final WeakReference listenerRef;

    public TextMeasureHelper(TextSizeListener listener) {
        this.listenerRef = new WeakReference(listener);
    }
}
