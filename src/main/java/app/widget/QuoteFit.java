/*
 * Immutable pairing of a text size in pixels with a line limit, with value equality over both
 * fields.
 */
package app.widget;

public final class QuoteFit {
    public final float textSizePx;
    public final int maxLines;

    public QuoteFit(float textSizePx, int maxLines) {
        this.textSizePx = textSizePx;
        this.maxLines = maxLines;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuoteFit)) {
            return false;
        }
        QuoteFit quoteFit = (QuoteFit) obj;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode, so equal objects always hash alike.
        return Float.compare(this.textSizePx, quoteFit.textSizePx) == 0 && this.maxLines == quoteFit.maxLines;
    }

    public final int hashCode() {
        return Integer.hashCode(this.maxLines) + (Float.hashCode(this.textSizePx) * 31);
    }

    public final String toString() {
        return "QuoteFit(textSizePx=" + this.textSizePx + ", maxLines=" + this.maxLines + ")";
    }
}
