// Stand-in for the styleable arrays of AppCompat's TextAppearance and Material Components'
// MaterialTextAppearance, under the name the app uses; res/values/material.xml declares them.
package styles;

import app.brivilin.R;

public final class StyleableAttrs {
    public static final int[] TEXT_APPEARANCE = R.styleable.TextAppearance;
    public static final int[] LETTER_SPACING = R.styleable.MaterialTextAppearance;

    private StyleableAttrs() {
    }
}
