// Stand-in for AndroidX core (androidx.core, not served as a jar): ContentInfoCompat's builders.
// build() returns the builder itself as the payload; the API 31 builder is the same as the compat
// one here.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentInfoCompat {
    public interface BuilderCompat {
        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        Object build();
    }

    public static class BuilderCompatImpl implements BuilderCompat {
        public ClipData mClip;
        public int mSource;
        public Uri mLinkUri;
        public Bundle mExtras;

        @Override
        public void setLinkUri(Uri linkUri) {
            this.mLinkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.mExtras = extras;
        }

        @Override
        public Object build() {
            // AndroidX's build() returns a new ContentInfoCompat, while this stub returns the
            // builder itself.
            return this;
        }
    }

    public static class BuilderCompat31Impl extends BuilderCompatImpl {
        public BuilderCompat31Impl(ClipData clip, int source) {
            this.mClip = clip;
            this.mSource = source;
        }
    }
}
