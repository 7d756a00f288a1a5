/*
 * Reads a text appearance style's attributes once, then resolves a Typeface for them and applies
 * size, color, shadow, style and letter spacing to a TextPaint. A font resource is obtained in one
 * of three ways: already loaded (hasCachedFont, then loadFont), loaded synchronously by loadFont,
 * or requested through FontLoader with a ResourceFontCallback that writes the result back into
 * typeface and fontLoaded. Until that font arrives, resolveTypeface supplies a fallback from
 * fontFamilyName or typefaceStyle. Once fontLoaded is true, loadFont returns the stored typeface
 * without trying again, and fetchFontAsync reports it at once.
 */
package font.appearance;

import app.core.ColorStateListLoader;
import app.core.ConfigurationTypefaceResolver;
import app.core.FontRequestCallback;

import compat.FontCallback;
import compat.FontLoader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import styles.StyleableAttrs;

public final class TextAppearance {
    public final ColorStateList textColor;
    public final int typefaceStyle;
    public final int textStyle;
    public final ColorStateList shadowColor;
    public final float shadowDy;
    public final float shadowDx;
    public final float shadowRadius;
    public final int fontResId;
    public final String fontFamilyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Set true when a load or request finishes, fails or is not needed; nothing here resets it, so
     * later calls reuse typeface.
     */
    public boolean fontLoaded;
    public float textSize;
    /**
     * Current best typeface; stays null until resolveTypeface, loadFont or a ResourceFontCallback
     * sets it.
     */
    public Typeface typeface;

    public TextAppearance(Context context, int appearanceResourceId) {
        super();
        this.fontLoaded = false;
        TypedArray appearance = context.obtainStyledAttributes(appearanceResourceId, StyleableAttrs.TEXT_APPEARANCE);
        // The indices given to the getters are positions within StyleableAttrs.TEXT_APPEARANCE; an
        // unset size gives 0.
        this.textSize = appearance.getDimension(0, 0.0f);
        this.textColor = ColorStateListLoader.load(context, appearance, 3);
        ColorStateListLoader.load(context, appearance, 4);
        ColorStateListLoader.load(context, appearance, 5);
        this.textStyle = appearance.getInt(2, 0);
        // Defaults to 1, which resolveTypeface maps to Typeface.SANS_SERIF.
        this.typefaceStyle = appearance.getInt(1, 1);
        // Index 12 wins over 10 when both are set, and that one index supplies both the resource
        // id and the family name; a family given as a plain string has no resource id, so
        // fontResId is 0.
        int fontFamilyIndex = appearance.hasValue(12) ? 12 : 10;
        this.fontResId = appearance.getResourceId(fontFamilyIndex, 0);
        this.fontFamilyName = appearance.getString(fontFamilyIndex);
        appearance.getBoolean(14, false);
        this.shadowColor = ColorStateListLoader.load(context, appearance, 6);
        this.shadowDx = appearance.getFloat(7, 0.0f);
        this.shadowDy = appearance.getFloat(8, 0.0f);
        this.shadowRadius = appearance.getFloat(9, 0.0f);
        appearance.recycle();
        // A second lookup on the same style reads letter spacing; hasLetterSpacing records whether
        // it was set at all, so applyTypefaceToPaint otherwise leaves the paint's spacing alone.
        TypedArray letterSpacingAttrs = context.obtainStyledAttributes(appearanceResourceId, StyleableAttrs.LETTER_SPACING);
        this.hasLetterSpacing = letterSpacingAttrs.hasValue(0);
        this.letterSpacing = letterSpacingAttrs.getFloat(0, 0.0f);
        letterSpacingAttrs.recycle();
    }


    /**
     * Fills typeface only while it is still null: first from fontFamilyName with textStyle, then
     * from the generic family chosen by typefaceStyle. For example, typefaceStyle 3 with textStyle
     * 1 gives Typeface.create(MONOSPACE, 1), a bold monospace; any value other than 1, 2 or 3 uses
     * DEFAULT.
     */
    public void resolveTypeface() {
        if (this.typeface == null) {
            String fontFamily = this.fontFamilyName;
            if (fontFamily != null) {
                this.typeface = Typeface.create(fontFamily, this.textStyle);
            }
        }
        if (this.typeface == null) {
            switch (this.typefaceStyle) {
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    /**
     * On a restricted context, or when the load fails or returns null, the resolveTypeface
     * fallback is used. UnsupportedOperationException and Resources.NotFoundException are ignored
     * silently and other exceptions are logged; in every case fontLoaded becomes true, so a failed
     * load is not retried.
     */
    public Typeface loadFont(Context context) {
        if (!this.fontLoaded) {
            if (!context.isRestricted()) {
                try {
                    this.typeface = FontLoader.getFont(context, this.fontResId);
                    if (this.typeface != null) {
                        // Re-creates the loaded font with textStyle so the requested bold or
                        // italic is applied.
                        this.typeface = Typeface.create(this.typeface, this.textStyle);
                    }
                } catch (UnsupportedOperationException | Resources.NotFoundException exception) {
                } catch (Exception exception) {
                    Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
                }
            }
            resolveTypeface();
            this.fontLoaded = true;
        }
        return this.typeface;
    }

    /**
     * Reports a typeface to callback, either at once with synchronously true or later through
     * ResourceFontCallback. A font that is already loaded is used directly; otherwise the fallback
     * is resolved first, so typeface holds it while the request runs.
     */
    public void fetchFontAsync(Context context, FontRequestCallback callback) {
        FontCallback fontCallback;
        boolean fontCached = hasCachedFont(context);
        if (fontCached) {
            loadFont(context);
        } else {
            resolveTypeface();
        }
        // With no font resource there is nothing to request, so the fallback is final and is
        // reported synchronously.
        if (this.fontResId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            fontCallback = new ResourceFontCallback(this, callback);
            boolean restricted = context.isRestricted();
            if (restricted) {
                // On a restricted context, the failure goes through fontCallback's dispatchFailure
                // with reason -4 instead of calling callback directly.
                fontCallback.dispatchFailure(-4);
                return;
            }
            // Passing fontCallback means the result reaches ResourceFontCallback, which stores the
            // styled typeface and sets fontLoaded.
            FontLoader.requestFont(context, this.fontResId, new TypedValue(), 0, fontCallback, false, false);
        } catch (Resources.NotFoundException exception) {
            this.fontLoaded = true;
            callback.onFontRequestFailed(1);
        } catch (Exception exception) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
            this.fontLoaded = true;
            callback.onFontRequestFailed(-3);
        }
    }

    /**
     * Asks FontLoader, with no callback, for the font only if it is already loaded. Returns true
     * only when that call returned a typeface; fontResId 0 or a restricted context always gives
     * false.
     */
    public boolean hasCachedFont(Context context) {
        Typeface cachedFont = null;
        int resId = this.fontResId;
        if (resId != 0) {
            boolean restricted = context.isRestricted();
            Typeface result = null;
            if (!restricted) {
                result = FontLoader.requestFont(context, resId, new TypedValue(), 0, null, false, true);
            }
            cachedFont = result;
        }
        return cachedFont != null;
    }

    /**
     * Sets the font first; if the font is not yet loaded, PaintFontCallback may change the same
     * paint again later. Color and shadow are set straight away.
     */
    public void applyToPaint(Context context, TextPaint paint, FontRequestCallback callback) {
        applyFontAsync(context, paint, callback);
        ColorStateList textColors = this.textColor;
        // Colors are resolved for paint.drawableState. With no textColor the text is black; with no
        // shadowColor the shadow color is 0.
        paint.setColor(textColors != null ? textColors.getColorForState(paint.drawableState, textColors.getDefaultColor()) : Color.BLACK);
        ColorStateList shadowColors = this.shadowColor;
        int shadowColor = shadowColors != null ? shadowColors.getColorForState(paint.drawableState, shadowColors.getDefaultColor()) : 0;
        // A shadowRadius of 0, the default, removes the paint's shadow layer.
        paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
    }

    /**
     * A loaded font is applied at once, and callback is then never called. Otherwise the paint
     * gets the fallback now, and a PaintFontCallback reapplies the real font to the same paint
     * when fetchFontAsync reports it, then notifies callback.
     */
    public void applyFontAsync(Context context, TextPaint paint, FontRequestCallback callback) {
        boolean fontCached = hasCachedFont(context);
        if (fontCached) {

            applyTypefaceToPaint(context, paint, loadFont(context));

        } else {
            resolveTypeface();
            applyTypefaceToPaint(context, paint, this.typeface);
            fetchFontAsync(context, new PaintFontCallback(this, context, paint, callback));
        }
    }

    public void applyTypefaceToPaint(Context context, TextPaint paint, Typeface typeface) {
        // A typeface that ConfigurationTypefaceResolver returns for the current configuration
        // replaces the given one; null keeps the given one.
        Typeface fontTypeface = ConfigurationTypefaceResolver.resolve(context.getResources().getConfiguration(), typeface);
        if (fontTypeface != null) {
            typeface = fontTypeface;
        }
        paint.setTypeface(typeface);
        // Styles the typeface cannot provide itself are faked on the paint.
        int fakeStyle = this.textStyle & (~typeface.getStyle());
        // For example, textStyle 3 (bold italic) on a typeface whose getStyle() is 1 gives
        // fakeStyle 3 & ~1 = 2: no fake bold, but a skew of -0.25 for italic.
        paint.setFakeBoldText((fakeStyle & 1) != 0);
        paint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0F);
        paint.setTextSize(this.textSize);
        // Letter spacing is set only when the style defined it.
        if (this.hasLetterSpacing) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }
}
