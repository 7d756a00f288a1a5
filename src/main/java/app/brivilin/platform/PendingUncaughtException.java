/*
 * Value holder for the timestamp and process id of an uncaught exception; two instances are equal
 * only when both fields match.
 */
package app.brivilin.platform;

public final class PendingUncaughtException {
    public final int pid;
    public final long timestampMillis;

    /**
     * Arguments come timestamp first, then pid.
     */
    public PendingUncaughtException(long timestampMillis, int pid) {
        this.timestampMillis = timestampMillis;
        this.pid = pid;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingUncaughtException)) {
            return false;
        }
        PendingUncaughtException pendingUncaughtException = (PendingUncaughtException) other;
        return this.timestampMillis == pendingUncaughtException.timestampMillis && this.pid == pendingUncaughtException.pid;
    }

    public final int hashCode() {
        // Combines as 31 times the timestamp hash plus the pid hash, matching the fields equals
        // compares.
        return Integer.hashCode(this.pid) + (Long.hashCode(this.timestampMillis) * 31);
    }

    public final String toString() {
        return "PendingUncaughtException(timestampMillis=" + this.timestampMillis + ", pid=" + this.pid + ")";
    }
}
