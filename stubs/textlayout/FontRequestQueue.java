// Stand-in for a text layout library's wait for one typeface, under the name the app uses.
package textlayout;

import android.graphics.Typeface;

public class FontRequestQueue {
    private final Typeface typeface;
    private boolean waiting = true;

    public FontRequestQueue(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isWaitingFor(Typeface typeface) {
        return this.waiting && this.typeface == typeface;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
