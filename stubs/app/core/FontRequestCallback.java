// Stand-in for Material Components' TextAppearanceFontCallback, under the name the app uses: told
// when a text appearance's font is retrieved, or why its retrieval failed.
package app.core;

import android.graphics.Typeface;

public abstract class FontRequestCallback {
    public abstract void onFontRequestFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean synchronously);
}
