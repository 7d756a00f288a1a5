// Stand-in for ML Kit's per-library event logger, under the name the app uses. Events stay here:
// nothing is sent anywhere.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class EventLogger {
    private final String name;
    public final List<Object> events = new ArrayList<>();

    public EventLogger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void log(Object event, EventType type) {
        events.add(type);
    }
}
