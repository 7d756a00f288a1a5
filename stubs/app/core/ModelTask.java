// Stand-in for an ML Kit logging task (records a detect event), under the name the app uses.
package app.core;

public final class ModelTask implements Runnable {
    public final EventLogger logger;
    public final Object config;
    public final long duration;
    public final Object callback;

    public ModelTask(EventLogger logger, Object config, long duration, Object callback) {
        this.logger = logger;
        this.config = config;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void run() {
        logger.log(config, EventType.ON_DEVICE_TEXT_DETECT);
    }
}
