/*
 * Rounds a percentage to tenths and drops a zero decimal.
 */
package app.core;

import java.util.Locale;

/**
 * Formats a percentage with at most one decimal, for example 42.0 as "42" and 42.46 as "42.5".
 */
public final class PercentFormatter {
    private PercentFormatter() {
    }

    public static String format(double percent) {
        // Half-up rounding to tenths: 41.96 becomes 419.6, then 420, then 42.0, which prints as
        // "42". Locale.US keeps the decimal point a dot.
        double rounded = Math.round(percent * 10.0) / 10.0;
        if (rounded == Math.rint(rounded)) {
            return String.valueOf((long) rounded);
        }
        return String.format(Locale.US, "%.1f", rounded);
    }
}
