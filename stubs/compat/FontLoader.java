// Stand-in for AndroidX core's ResourcesCompat font loading (getFont, loadFont), under the names
// the app uses: a font resource is loaded through Resources.getFont and kept, so that a later
// cached-only request finds it; a callback gets its reply on the main thread.
package compat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

public final class FontLoader {
    private static final Map<Integer, Typeface> LOADED = new HashMap<>();

    private FontLoader() {
    }

    public static Typeface getFont(Context context, int id) {
        if (context.isRestricted()) {
            return null;
        }
        return requestFont(context, id, new TypedValue(), 0, null, false, false);
    }

    public static Typeface requestFont(Context context, int id, TypedValue value, int style, FontCallback callback,
            boolean fromLayoutInflater, boolean cachedOnly) {
        // The cache here is keyed by resource id alone, and the style, value and
        // fromLayoutInflater arguments are ignored, while AndroidX keys its typeface cache by
        // resources, id and style.
        Typeface typeface = LOADED.get(id);
        if (typeface == null && !cachedOnly) {
            typeface = context.getResources().getFont(id);
            LOADED.put(id, typeface);
        }
        if (callback != null) {
            Typeface font = typeface;
            new Handler(Looper.getMainLooper()).post(() -> callback.onFontRetrieved(font));
        }
        return typeface;
    }
}
