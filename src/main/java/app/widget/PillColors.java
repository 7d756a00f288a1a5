/*
 * Immutable value pairing a background color and a foreground color as ints. Equality, hashing and
 * toString all use just these two fields, so equal pairs always hash alike.
 */
package app.widget;

import errors.ObjectFormatter;

public final class PillColors {
    public final int background;
    public final int foreground;

    public PillColors(int background, int foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PillColors) {
                PillColors pillColors = (PillColors) obj;
                if (this.background == pillColors.background && this.foreground == pillColors.foreground) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes background × 31 + foreground, so swapping the colors usually changes the hash.
        // For example, background 2 and foreground 1 give 63, while background 1 and foreground 2
        // give 33.
        return Integer.hashCode(this.foreground) + (Integer.hashCode(this.background) * 31);
    }

    public final String toString() {
        return ObjectFormatter.formatCounts(this.background, this.foreground, "PillColors(background=", ", foreground=", ")");
    }
}
