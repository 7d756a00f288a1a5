/*
 * Holder whose duration and channel count are fixed at construction, while maxAmplitude and
 * samples stay unset until assigned.
 */
package audio.codec;

public final class PeakData {
    public double maxAmplitude;
    public short[] samples;
    public final double duration;
    public final int channels;

    public PeakData(double duration, int channels) {
        this.duration = duration;
        this.channels = channels;
    }
}
