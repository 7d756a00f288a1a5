/*
 * Immutable widget width and height in dp, with value equality over both. isWide uses the same 200
 * dp threshold that SizedWidgetProvider.getTextScale uses to pick its 2.1 scale.
 */
package app.widget;

import errors.ObjectFormatter;

public final class WidgetSize {
    public final int widthDp;
    public final int heightDp;

    public WidgetSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * For example, 199 dp is not wide and 200 dp is.
     */
    public final boolean isWide() {
        return this.widthDp >= 200;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetSize)) {
            return false;
        }
        WidgetSize widgetSize = (WidgetSize) obj;
        if (this.widthDp != widgetSize.widthDp) {
            return false;
        }
        return this.heightDp == widgetSize.heightDp;
    }

    public final int hashCode() {
        // Computes widthDp × 31 + heightDp. For example, 160 by 160 gives 4960 + 160 = 5120.
        return Integer.hashCode(this.heightDp) + (Integer.hashCode(this.widthDp) * 31);
    }

    public final String toString() {
        return ObjectFormatter.formatCounts(this.widthDp, this.heightDp, "WidgetSize(widthDp=", ", heightDp=", ")");
    }
}
