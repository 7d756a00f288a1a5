package app.widget;

import hashing.HashCombiner;
import pigeon.ToStringHelper;

/**
 * Fitted content size plus the vertical dp insets that center it in the measured widget.
 */
public final class WidgetFit {
    public final int widthDp;
    public final int heightDp;
    public final int insetTopDp;
    public final int insetBottomDp;

    /**
     * When the insets are non-zero, heightDp + insetTopDp + insetBottomDp equals the measured
     * height. The top inset gets the floor half and the bottom inset the remainder, for example 27
     * splits into 13 and 14.
     */
    public WidgetFit(int widthDp, int heightDp, int insetTopDp, int insetBottomDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.insetTopDp = insetTopDp;
        this.insetBottomDp = insetBottomDp;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetFit)) {
            return false;
        }
        WidgetFit widgetFit = (WidgetFit) obj;
        if (this.widthDp != widgetFit.widthDp) {
            return false;
        }
        if (this.heightDp != widgetFit.heightDp) {
            return false;
        }
        if (this.insetTopDp != widgetFit.insetTopDp) {
            return false;
        }
        return this.insetBottomDp == widgetFit.insetBottomDp;
    }

    public final int hashCode() {
        // All four fields feed the hash, matching equals.
        return Integer.hashCode(this.insetBottomDp) + HashCombiner.combine(this.insetTopDp, HashCombiner.combine(this.heightDp, Integer.hashCode(this.widthDp) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder builder = ToStringHelper.startBuilderWithInts(this.widthDp, this.heightDp, "Fit(widthDp=", ", heightDp=", ", insetTopDp=");
        builder.append(this.insetTopDp);
        builder.append(", insetBottomDp=");
        builder.append(this.insetBottomDp);
        builder.append(")");
        return builder.toString();
    }
}
