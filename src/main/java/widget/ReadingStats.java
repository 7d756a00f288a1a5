/*
 * Immutable record of four counters, split into today's figures and all-time totals.
 */
package widget;

/**
 * Today's reading and the all-time totals from the "readingStats" preference. EMPTY is all zeros.
 */
public final class ReadingStats {
    /**
     * Shared zero value, so an absent record can be shown without creating or null-checking an
     * instance.
     */
    public static final ReadingStats EMPTY = new ReadingStats(0, 0, 0, 0);

    public final int todayMinutes;
    public final int todayWords;
    public final int totalMinutes;
    public final int totalBooks;

    public ReadingStats(int todayMinutes, int todayWords, int totalMinutes, int totalBooks) {
        this.todayMinutes = todayMinutes;
        this.todayWords = todayWords;
        this.totalMinutes = totalMinutes;
        this.totalBooks = totalBooks;
    }
}
