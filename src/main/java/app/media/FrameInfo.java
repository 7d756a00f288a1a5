/*
 * Bundles a track index, sample count, flags value and a Format into one object whose public final
 * fields are set once by the constructor.
 */
package app.media;

import app.format.Format;

public final class FrameInfo {

    public final int trackIndex;
    public final int sampleCount;
    public final int flags;
    public final Format format;

    public FrameInfo(int trackIndex, int sampleCount, int flags, Format format) {
        this.trackIndex = trackIndex;
        this.sampleCount = sampleCount;
        this.flags = flags;
        this.format = format;
    }
}
