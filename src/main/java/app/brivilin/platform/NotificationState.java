/*
 * Immutable snapshot of a progress notification: title and body text, current and max progress
 * values, and whether progress is indeterminate. Equality and hashing cover all five fields, so
 * snapshots with the same content compare equal and can be compared to detect a change. toString
 * names each field. The constructor rejects a null title or body through Kotlin's parameter
 * checks.
 */
package app.brivilin.platform;

import errors.ObjectFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationState {
    public final String title;
    public final String body;
    /**
     * No range is enforced between current and max here; any long values are accepted as given.
     */
    public final long current;
    public final long max;
    public final boolean indeterminate;

    public NotificationState(String title, String body, long current, long max, boolean indeterminate) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        this.title = title;
        this.body = body;
        this.current = current;
        this.max = max;
        this.indeterminate = indeterminate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NotificationState)) return false;
        NotificationState other = (NotificationState) obj;
        if (!Intrinsics.areEqual(this.title, other.title)) return false;
        if (!Intrinsics.areEqual(this.body, other.body)) return false;
        if (this.current != other.current) return false;
        if (this.max != other.max) return false;
        if (this.indeterminate != other.indeterminate) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int titleHash = this.title.hashCode() * 31;
        // Fields are folded in declaration order with multiplier 31, consistent with equals, so
        // equal snapshots always hash alike.
        return Boolean.hashCode(this.indeterminate) + ((Long.hashCode(this.max) + ((Long.hashCode(this.current) + ObjectFormatter.addHash(this.body, titleHash, 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = ObjectFormatter.startBuilder("NotificationState(title=", this.title, ", body=", this.body, ", current=");
        sb.append(this.current);
        sb.append(", max=");
        sb.append(this.max);
        sb.append(", indeterminate=");
        sb.append(this.indeterminate);
        sb.append(")");
        return sb.toString();
    }
}
