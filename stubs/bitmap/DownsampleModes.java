// Stand-in for Glide's DownsampleStrategy constants under the name the app uses.
package bitmap;

public final class DownsampleModes {
    public static final DownsampleModes FIT_CENTER = new DownsampleModes();
    public static final DownsampleModes CENTER_OUTSIDE = new DownsampleModes();
    public static final DownsampleModes CENTER_INSIDE = new DownsampleModes();

    private DownsampleModes() {
    }
}
