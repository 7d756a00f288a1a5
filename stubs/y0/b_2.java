// Stand-in for media3 (androidx.media3, not served as a jar): DefaultRenderersFactory (a = context,
// b = codec adapter factory), under the name the app uses. It has no built-in renderers here.
package y0;

import android.content.Context;
import android.os.Handler;

import app.media.Y;
import app.media.c0_2;

public class b_2 implements c0_2 {
    public Context a;
    public I0.h_2 b;

    @Override
    public Y[] i(Handler handler, z0.u video, z0.u audio, z0.u text, z0.u metadata) {
        return new Y[0];
    }
}
