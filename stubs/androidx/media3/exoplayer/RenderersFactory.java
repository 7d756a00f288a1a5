// Stand-in for media3 (androidx.media3, not served as a jar): RenderersFactory.
package androidx.media3.exoplayer;

import android.os.Handler;

public interface RenderersFactory {
    Renderer[] createRenderers(Handler handler, z0.u video, z0.u audio, z0.u text, z0.u metadata);
}
