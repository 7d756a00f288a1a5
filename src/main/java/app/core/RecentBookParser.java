/*
 * Parses the stored recent-books JSON into a BookList. Each object element goes to
 * BookJsonParser.parse, and array entries that are not objects are skipped.
 */
package app.core;

import app.widget.BookList;
import app.widget.WidgetBook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "recentBooks" preference: a JSON array of books, or an object holding it under
 * "books". A missing or unreadable value gives an empty list.
 */
public final class RecentBookParser {
    private RecentBookParser() {
    }

    public static BookList parse(String json) {
        List<WidgetBook> books = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return new BookList(books);
        }
        try {
            String trimmed = json.trim();
            // A leading "[" means a bare array. Anything else is read as an object, and an object
            // with no "books" array gives an empty list.
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).optJSONArray("books");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        books.add(BookJsonParser.parse(object));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error also drops books already added, so the result is all or nothing.
            books.clear();
        }
        return new BookList(books);
    }
}
