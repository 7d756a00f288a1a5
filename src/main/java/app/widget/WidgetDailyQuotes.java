/*
 * Immutable holder for a list of quote items. Equality and hashing use the list's own equals and
 * hashCode.
 */
package app.widget;

import kotlin.collections.EmptyList;

import widget.QuoteItem;

import java.util.List;

/**
 * Daily quotes payload.
 */
public final class WidgetDailyQuotes {
    /**
     * Kotlin's EmptyList equals any empty List. So an instance built from any empty list equals
     * EMPTY and has the same hash.
     */
    public static final WidgetDailyQuotes EMPTY = new WidgetDailyQuotes(EmptyList.INSTANCE);
    public final List<QuoteItem> quotes;

    public WidgetDailyQuotes(List quotes) {
        this.quotes = quotes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WidgetDailyQuotes) {
            return this.quotes.equals(((WidgetDailyQuotes) obj).quotes);
        }
        return false;
    }

    public final int hashCode() {
        return this.quotes.hashCode();
    }

    public final String toString() {
        return "WidgetDailyQuotes(quotes=" + this.quotes + ")";
    }
}
