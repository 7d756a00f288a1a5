// Stand-in for Glide's DownsampleStrategy constants.
package com.bumptech.glide.load.resource.bitmap;

/**
 * These constants compute no scale factor, unlike Glide's.
 */
public final class DownsampleStrategy {
    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy();
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy();
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy();

    private DownsampleStrategy() {
    }
}
