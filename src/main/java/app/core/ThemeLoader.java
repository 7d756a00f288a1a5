/*
 * Turns the optional palette JSON string into a WidgetTheme. load reads the system night bit, lets
 * the palette's brightness override it, and takes the matching default set from defaults. It then
 * asks color for each of the six slots, passing the default as fallback, so any missing or
 * unreadable entry keeps the base value. Each call parses the palette again.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import app.widget.WidgetTheme;

import org.json.JSONObject;

/**
 * Builds the widget colours. The base is the light or dark default, picked by "brightness"
 * ("light"/"dark") in the palette or else by the system night mode. The palette JSON may then
 * replace single colours: "background", "textPrimary", "textSecondary", "accent", "track" and
 * "divider", each an ARGB number (as Dart's Color.value) or a "#AARRGGBB" string.
 */
public final class ThemeLoader {
    private ThemeLoader() {
    }

    public static WidgetTheme load(Context context, String themePalette) {
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as light,
        // the same as NO.
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        JSONObject palette = null;
        // A null or empty string is never parsed, so it ends the same way as a palette that fails
        // to parse: system defaults.
        if (themePalette != null && themePalette.length() != 0) {
            try {
                palette = new JSONObject(themePalette);
            } catch (Exception ignored) {
                // an unreadable palette keeps the defaults
            }
        }
        if (palette == null) {
            return defaults(isDarkMode);
        }
        // optString gives an empty string for a missing key, so any value but exactly "dark" or
        // "light" keeps the system choice.
        String brightness = palette.optString("brightness");
        if ("dark".equals(brightness)) {
            isDarkMode = true;
        } else if ("light".equals(brightness)) {
            isDarkMode = false;
        }
        WidgetTheme base = defaults(isDarkMode);
        return new WidgetTheme(
                color(palette, "background", base.backgroundColor),
                color(palette, "textPrimary", base.textColor),
                color(palette, "textSecondary", base.secondaryTextColor),
                color(palette, "accent", base.accentColor),
                color(palette, "track", base.trackColor),
                color(palette, "divider", base.dividerColor));
    }

    private static WidgetTheme defaults(boolean isDarkMode) {
        if (isDarkMode) {
            return new WidgetTheme(0xFF1E1F24, 0xFFF2F1F5, 0xFFA9A7B0, 0xFF8EA2FF, 0xFF34353C, 0xFF44454D);
        }
        return new WidgetTheme(0xFFFAF8F5, 0xFF1C1B1F, 0xFF6B6870, 0xFF4A6CF7, 0xFFE6E3EA, 0xFFD9D6DE);
    }

    private static int color(JSONObject palette, String key, int fallback) {
        Object value = palette.opt(key);
        // Example: 4278190080 (0xFF000000) narrows to the int -16777216, which is opaque black;
        // only the low 32 bits are kept.
        if (value instanceof Number) {
            // Color.value can exceed Integer.MAX_VALUE, so it is read as a long.
            return (int) ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // parseColor also takes "#RRGGBB" with full alpha; a rejected string, like a
                // boolean, object or JSON null, falls through to the fallback.
                return Color.parseColor((String) value);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return fallback;
    }
}
