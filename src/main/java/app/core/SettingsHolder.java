/*
 * Unpacks a three-slot values holder into a log event, a sample size and image settings.
 */
package app.core;

public final class SettingsHolder {
    public final TextDetectLogEvent logEvent;
    public final Integer sampleSize;
    public final ImageSettings imageSettings;

    /**
     * Each cast throws ClassCastException if its slot holds a different type.
     */
    public SettingsHolder(ValuesHolder values) {
        this.logEvent = (TextDetectLogEvent) values.first;
        this.sampleSize = (Integer) values.second;
        this.imageSettings = (ImageSettings) values.third;
    }
}
