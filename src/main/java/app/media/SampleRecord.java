package app.media;

import app.brivilin.bridge.Header;

/**
 * Header is held by reference and accepted even when null, since nothing checks it.
 */
public final class SampleRecord {
    public final Header header;
    public final long  timestamp;
    public final float gain;

    // The last two arguments are accepted but not stored.
    public SampleRecord(Header h, long t, float g, boolean eos, long gen) {
        this.header = h;
        this.timestamp = t;
        this.gain = g;
    }
}
