/*
 * Wrapper that says whether there is a current book and holds it when there is one. EMPTY is the
 * shared no-book value, with isEmpty true and a null book. The constructor does not check that the
 * flag and the book agree.
 */
package app.widget;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetCurrentBook {
    public static final WidgetCurrentBook EMPTY = new WidgetCurrentBook(true, null);

    public final boolean isEmpty;
    public final WidgetBook book;

    public WidgetCurrentBook(boolean isEmpty, WidgetBook book) {
        this.isEmpty = isEmpty;
        this.book = book;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WidgetCurrentBook) {
                WidgetCurrentBook widgetCurrentBook = (WidgetCurrentBook) obj;
                if (this.isEmpty == widgetCurrentBook.isEmpty && Intrinsics.areEqual(this.book, widgetCurrentBook.book)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = Boolean.hashCode(this.isEmpty) * 31;
        WidgetBook widgetBook = this.book;
        // A null book adds 0, so EMPTY hashes to Boolean.hashCode(true) × 31 = 1231 × 31 = 38161.
        // In equals, Intrinsics.areEqual treats two null books as equal.
        return result + (widgetBook == null ? 0 : widgetBook.hashCode());
    }

    public final String toString() {
        return "WidgetCurrentBook(isEmpty=" + this.isEmpty + ", book=" + this.book + ")";
    }
}
