/*
 * Holds the recent-books list; the constructor keeps the given list itself and getBooks returns
 * that same instance.
 */
package app.widget;

import java.util.List;

/**
 * Recent books in the order the app stored them.
 */
public final class BookList {
    private final List<WidgetBook> books;

    public BookList(List<WidgetBook> books) {
        this.books = books;
    }

    public final List<WidgetBook> getBooks() {
        return this.books;
    }
}
