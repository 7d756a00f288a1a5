// Stand-in for Material Components' TypefaceUtils.maybeCopyWithFontWeightAdjustment, under the
// name the app uses: with the system's bold-text setting on, a copy of the typeface that much
// heavier; null when there is nothing to adjust.
package app.core;

import android.content.res.Configuration;
import android.graphics.Typeface;

public final class ConfigurationTypefaceResolver {
    private ConfigurationTypefaceResolver() {
    }

    public static Typeface resolve(Configuration configuration, Typeface typeface) {
        int adjustment = configuration.fontWeightAdjustment;
        // Unlike Material Components, this stub does not first check that the device runs Android
        // 12 (API 31) or later.
        if (typeface == null || adjustment == 0 || adjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) {
            return null;
        }
        int weight = Math.min(Math.max(typeface.getWeight() + adjustment, 1), 1000);
        return Typeface.create(typeface, weight, typeface.isItalic());
    }
}
