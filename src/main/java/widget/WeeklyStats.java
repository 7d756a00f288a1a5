/*
 * Immutable record of a week of reading: per-day minutes plus summary numbers supplied by the
 * caller, not computed from the list.
 */
package widget;

import java.util.Arrays;
import java.util.List;

/**
 * Reading minutes for seven days plus the week's totals from the "weeklyStats" preference. EMPTY
 * has seven zero days.
 */
public final class WeeklyStats {
    /**
     * Arrays.asList gives a fixed-size list, so its seven entries can be set but none added or
     * removed.
     */
    public static final WeeklyStats EMPTY = new WeeklyStats(Arrays.asList(0, 0, 0, 0, 0, 0, 0), 0, 0, 0);

    /**
     * Stored as passed, so its length and contents are whatever the caller built.
     */
    public final List<Integer> dailyMinutes;
    public final int totalMinutes;
    public final int dailyAvgMinutes;
    public final int trendPercent;

    public WeeklyStats(List<Integer> dailyMinutes, int totalMinutes, int dailyAvgMinutes, int trendPercent) {
        this.dailyMinutes = dailyMinutes;
        this.totalMinutes = totalMinutes;
        this.dailyAvgMinutes = dailyAvgMinutes;
        this.trendPercent = trendPercent;
    }
}
