package app.core;

public final class SettingsHolder {
    public final CacheConfig cacheConfig;
    public final Integer sampleSize;
    public final ImageSettings imageSettings;

    /**
     * Slots are read by position. A wrong type in any slot throws ClassCastException.
     */
    public SettingsHolder(ValuesHolder values) {
        this.cacheConfig = (CacheConfig) values.first;
        this.sampleSize = (Integer) values.second;
        this.imageSettings = (ImageSettings) values.third;
    }
}
