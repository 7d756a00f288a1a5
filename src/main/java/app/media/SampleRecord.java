package app.media;

import app.brivilin.bridge.Header;

/**
 * Header is held by reference and accepted even when null, since nothing checks it.
 */
public final class SampleRecord {
    public final Header header;
    public final long timestamp;
    public final float gain;

    // The last two arguments are accepted but not stored.
    public SampleRecord(Header header, long timestamp, float gain, boolean eos, long gen) {
        this.header = header;
        this.timestamp = timestamp;
        this.gain = gain;
    }
}
