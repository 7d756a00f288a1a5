// Stand-in for an ML Kit logging task (records a create event), under the name the app uses.
package plugin.urifile;

import app.core.EventLogger;
import app.core.EventType;

public final class ModelLoadTask implements Runnable {
    public final EventLogger logger;
    public final Object event;
    public final EventType type;
    public final String name;

    public ModelLoadTask(EventLogger logger, Object event, EventType type, String name) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.name = name;
    }

    @Override
    public void run() {
        logger.log(event, type);
    }
}
