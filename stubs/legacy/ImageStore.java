// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()).
package legacy;

import android.content.Context;

public class ImageStore {
    public final Context context;

    public ImageStore(Context context) {
        this.context = context;
    }
}
