/*
 * Plain immutable value: every field is set once in the constructor and holds whatever the caller
 * passed, including null.
 */
package widget;

/**
 * One saved quote with the book it came from, as stored in the "dailyQuotes" preference.
 */
public final class QuoteItem {
    public final String noteId;
    public final String text;
    public final String bookId;
    public final String bookTitle;
    public final String author;
    /**
     * Two cover fields are kept side by side; which one is shown is up to the reader of this
     * object.
     */
    public final String coverFile;
    public final String coverFileDark;

    public QuoteItem(String noteId, String text, String bookId, String bookTitle, String author, String coverFile, String coverFileDark) {
        this.noteId = noteId;
        this.text = text;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.author = author;
        this.coverFile = coverFile;
        this.coverFileDark = coverFileDark;
    }
}
