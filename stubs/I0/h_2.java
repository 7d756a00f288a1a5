// Stand-in for media3 (androidx.media3, not served as a jar): DefaultMediaCodecAdapterFactory, under the name the app uses.
package I0;

import android.content.Context;

public class h_2 {
    public h_2(Context context, int mode) {
    }
}
