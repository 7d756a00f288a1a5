/*
 * Immutable summary of reading activity for a widget: a raw HashMap of heatmap entries plus counts
 * for total days, current streak and max streak. Equality and hashing include the map's contents.
 * So two instances with equal maps and equal counts are equal even when the maps are different
 * objects.
 */
package app.widget;

import hashing.HashCombiner;

import java.util.HashMap;

public final class WidgetHeatmap {
    /**
     * The constructor stores the caller's map itself. Later changes made through any reference to
     * that map change what equals, hashCode and toString return.
     */
    public final HashMap heatmap;
    public final int totalDays;
    public final int currentStreak;
    public final int maxStreak;

    public WidgetHeatmap(HashMap heatmap, int totalDays, int currentStreak, int maxStreak) {
        this.heatmap = heatmap;
        this.totalDays = totalDays;
        this.currentStreak = currentStreak;
        this.maxStreak = maxStreak;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WidgetHeatmap) {
                WidgetHeatmap widgetHeatmap = (WidgetHeatmap) obj;
                if (this.heatmap.equals(widgetHeatmap.heatmap) && this.totalDays == widgetHeatmap.totalDays && this.currentStreak == widgetHeatmap.currentStreak && this.maxStreak == widgetHeatmap.maxStreak) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.maxStreak) + HashCombiner.combine(this.currentStreak, HashCombiner.combine(this.totalDays, this.heatmap.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        return "WidgetHeatmap(heatmap=" + this.heatmap + ", totalDays=" + this.totalDays + ", currentStreak=" + this.currentStreak + ", maxStreak=" + this.maxStreak + ")";
    }
}
