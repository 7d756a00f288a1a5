// Stand-in for ML Kit's registry of event loggers, under the name the app uses: one logger per name.
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class ListHelper {
    private static final Map<String, EventLogger> LOGGERS = new HashMap<>();

    private ListHelper() {
    }

    public static synchronized EventLogger forName(String name) {
        EventLogger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new EventLogger(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    public static EventLogger copyOf(Object built) {
        return forName(String.valueOf(built));
    }
}
