// Stand-in for media3 (androidx.media3, not served as a jar): DefaultRenderersFactory. It has no
// built-in renderers here.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;

public class DefaultRenderersFactory implements RenderersFactory {
    public Context context;
    public DefaultMediaCodecAdapterFactory codecAdapterFactory;

    @Override
    public Renderer[] createRenderers(Handler handler, z0.u video, z0.u audio, z0.u text, z0.u metadata) {
        return new Renderer[0];
    }
}
