// Stand-in for AndroidX core (androidx.core, not served as a jar):
// ContentInfoCompat.BuilderCompatImpl (b = clip, c = source), under the name the app uses. build()
// returns the builder itself as the payload.
package R;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class d_2 implements c_2 {
    public ClipData b;
    public int c;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void j(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return this;
    }
}
