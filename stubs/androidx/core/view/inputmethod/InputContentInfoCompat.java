// Stand-in for AndroidX core (androidx.core, not served as a jar): InputContentInfoCompat (mImpl is
// its impl) and its base impl.
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;

public final class InputContentInfoCompat {
    public Object mImpl;

    public static final class InputContentInfoCompatBaseImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public InputContentInfoCompatBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        // Nothing to grant here.
        public void requestPermission() {
        }

        // There is no platform InputContentInfo here.
        public Object getInputContentInfo() {
            return null;
        }

        public ClipDescription getDescription() {
            return description;
        }

        public Uri getContentUri() {
            return contentUri;
        }

        public Uri getLinkUri() {
            return linkUri;
        }
    }
}
