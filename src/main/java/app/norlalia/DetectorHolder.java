/*
 * Pairs a DetectorFactory with the DetectorCallbacks that go with it, both held as final fields
 * set once at construction.
 */
package app.norlalia;

import vision.DetectorCallbacks;

public final class DetectorHolder {

    public final DetectorFactory detectorFactory;
    public final DetectorCallbacks callbacks;

    public DetectorHolder(DetectorFactory detectorFactory, DetectorCallbacks detectorCallbacks) {
        this.detectorFactory = detectorFactory;
        this.callbacks = detectorCallbacks;
    }
}
