/*
 * Pairs a Source with an integer priority and a long deadline, all fixed at construction in public
 * final fields.
 */
package app.media;

import app.stream.Source;

public final class TimedItem {

    public final Source source;
    public final int priority;
    public final long deadline;

    public TimedItem(Source source, int priority, long deadline) {
        this.source = source;
        this.priority = priority;
        this.deadline = deadline;
    }
}
