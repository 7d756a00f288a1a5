// Stand-in for media3 (androidx.media3, not served as a jar): RenderersFactory, under the name the app uses.
package app.media;

import android.os.Handler;

public interface c0_2 {
    Y[] i(Handler handler, z0.u video, z0.u audio, z0.u text, z0.u metadata);
}
