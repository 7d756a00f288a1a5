/*
 * Each stored report is parsed by PredicateFunction kind 8, and a report that yields null is
 * skipped. The first report with the exit's pid within 60 seconds on either side of the exit
 * returns true.
 */
package app.core;

import app.brivilin.platform.PendingCrashReport;
import app.brivilin.platform.PendingUncaughtException;
import app.sequence.PredicateFunction;

import java.util.List;

/**
 * Tells whether a process exit (API 30+ exit history) is already covered by a stored
 * uncaught-exception report: same pid, and the report written shortly before the process died.
 */
public final class CrashReportMatcher {
    // The report is written by the uncaught-exception handler just before the process is killed.
    private static final long MATCH_WINDOW_MILLIS = 60000L;

    private CrashReportMatcher() {
    }

    public static boolean hasReportFor(List<PendingCrashReport> reports, long exitTimestampMillis, int pid) {
        PredicateFunction parser = new PredicateFunction(8);
        for (PendingCrashReport report : reports) {
            PendingUncaughtException parsed = (PendingUncaughtException) parser.invoke(report);
            // Example: exit at 100000 ms with pid 42. A pid-42 report at 45000 ms is 55000 ms away
            // and matches; one at 30000 ms is 70000 ms away and does not.
            if (parsed != null && parsed.pid == pid
                    && Math.abs(exitTimestampMillis - parsed.timestampMillis) <= MATCH_WINDOW_MILLIS) {
                return true;
            }
        }
        return false;
    }
}
