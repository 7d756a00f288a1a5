// Stand-in for AndroidX core (androidx.core, not served as a jar): InputContentInfoCompat's impl, under the name the app uses.
package T;

import android.content.ClipDescription;
import android.net.Uri;

public class g_2 {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public g_2(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    // requestPermission: nothing to grant here.
    public void g() {
    }

    // unwrap: there is no platform InputContentInfo here.
    public Object p() {
        return null;
    }

    public ClipDescription getDescription() {
        return description;
    }

    public Uri c() {
        return contentUri;
    }

    public Uri h() {
        return linkUri;
    }
}
