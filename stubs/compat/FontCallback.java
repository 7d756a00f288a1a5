// Stand-in for AndroidX core's ResourcesCompat.FontCallback, under the name the app uses: the
// reply to a font resource request, delivered on the main thread.
package compat;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class FontCallback {
    public abstract void onFontRequestFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface);

    public final void dispatchFailure(int reason) {
        new Handler(Looper.getMainLooper()).post(() -> onFontRequestFailed(reason));
    }
}
