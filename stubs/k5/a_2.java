// Stand-in for a media plugin's extra Renderer (not served as a jar), under the name the app uses.
package k5;

import androidx.media3.exoplayer.Renderer;

public class a_2 implements Renderer {
    public final b_2 owner;

    public a_2(b_2 owner) {
        this.owner = owner;
    }
}
