/*
 * Compares event ids by the long stored under pending_event.<id> in a preferences map, so a sort
 * puts the earliest recorded event first.
 */
package lookup;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders open-with event ids by the time their event was recorded (the pending_event.<id> long in
 * the store's preferences), oldest first. Ids without a time sort first.
 */
public final class EventTimeComparator implements Comparator<Object> {
    public final int kind;
    public final Map preferences;

    public EventTimeComparator(Map preferences, int kind) {
        this.kind = kind;
        this.preferences = preferences;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Long.compare avoids the overflow that subtracting two timestamps could cause.
        return Long.compare(recordedAt(a), recordedAt(b));
    }

    private long recordedAt(Object eventId) {
        Object value = this.preferences.get("pending_event." + eventId);
        // A missing key or a value that is not a Long counts as 0, so, for example, an Integer
        // stored under that key also sorts first.
        return value instanceof Long ? (Long) value : 0L;
    }
}
