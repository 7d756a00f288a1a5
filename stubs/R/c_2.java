// Stand-in for AndroidX core (androidx.core, not served as a jar): ContentInfoCompat.BuilderCompat, under the name the app uses.
package R;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    void j(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
