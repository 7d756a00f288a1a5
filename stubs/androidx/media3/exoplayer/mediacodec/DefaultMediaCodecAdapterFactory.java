// Stand-in for media3 (androidx.media3, not served as a jar): DefaultMediaCodecAdapterFactory.
package androidx.media3.exoplayer.mediacodec;

import android.content.Context;

public class DefaultMediaCodecAdapterFactory {
    public DefaultMediaCodecAdapterFactory(Context context, int mode) {
    }
}
