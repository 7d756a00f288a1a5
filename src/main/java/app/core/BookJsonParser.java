/*
 * Turns one JSON object into a WidgetBook for RecentBookParser. Each text key is read through
 * string(), and progress falls back to 0.0 when absent or not numeric, with no range check.
 */
package app.core;

import app.widget.WidgetBook;

import org.json.JSONObject;

/**
 * Reads one book as the app stores it for the widgets: "bookId", "title", "author", "coverFile",
 * "coverFileDark", "progress" (0..1), "progressText" and "lastReadTime" (ISO 8601). Missing or
 * null strings become "", so callers can use every field directly.
 */
public final class BookJsonParser {
    private BookJsonParser() {
    }

    public static WidgetBook parse(JSONObject object) {
        return new WidgetBook(
                string(object, "bookId"),
                string(object, "title"),
                string(object, "author"),
                string(object, "coverFile"),
                string(object, "coverFileDark"),
                object.optDouble("progress", 0.0),
                string(object, "progressText"),
                string(object, "lastReadTime"));
    }

    /**
     * isNull is true both for a missing key and for JSON null, so both give "". A number or
     * boolean comes back as its text, e.g. 3 as "3".
     */
    private static String string(JSONObject object, String key) {
        // optString would turn a JSON null into the text "null".
        return object.isNull(key) ? "" : object.optString(key);
    }
}
