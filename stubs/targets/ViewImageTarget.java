// Stand-in for Glide's BitmapImageViewTarget (kind 0) and DrawableImageViewTarget (kind 1) under the
// name the app uses: the loaded image is set on the view.
package targets;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ViewImageTarget {
    public final ImageView view;
    public final int kind;

    public ViewImageTarget(ImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    public void setResource(Bitmap bitmap) {
        if (kind == 0) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
