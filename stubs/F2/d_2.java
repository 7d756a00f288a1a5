// Stand-in for AndroidX core (androidx.core, not served as a jar):
// ContentInfoCompat.BuilderCompat31Impl, under the name the app uses. Same as the compat builder
// here.
package F2;

import android.content.ClipData;

public class d_2 extends R.d_2 {
    public d_2(ClipData clip, int source) {
        this.b = clip;
        this.c = source;
    }
}
