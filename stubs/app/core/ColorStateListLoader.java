// Stand-in for Material Components' MaterialResources.getColorStateList, under the name the app
// uses: a color attribute of a style, a plain color or a color state list resource alike.
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class ColorStateListLoader {
    private ColorStateListLoader() {
    }

    public static ColorStateList load(Context context, TypedArray attributes, int index) {
        return attributes.getColorStateList(index);
    }
}
