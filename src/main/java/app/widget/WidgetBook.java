package app.widget;

import errors.ObjectFormatter;
import kotlin.jvm.internal.Intrinsics;
import pigeon.ToStringHelper;

/**
 * Value snapshot of a book as shown on a widget.
 */
public final class WidgetBook {
    public final String bookId;
    public final String title;
    public final String author;
    public final String coverFile;
    public final String coverFileDark;
    public final double progress;
    public final String progressText;
    public final String lastReadTime;

    public WidgetBook(String bookId, String title, String author, String coverFile, String coverFileDark, double progress, String progressText, String lastReadTime) {
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.coverFile = coverFile;
        this.coverFileDark = coverFileDark;
        this.progress = progress;
        this.progressText = progressText;
        this.lastReadTime = lastReadTime;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetBook)) {
            return false;
        }
        WidgetBook widgetBook = (WidgetBook) obj;
        // Strings are compared null-tolerantly. Progress uses Double.compare, so NaN equals NaN
        // and 0.0 differs from -0.0.
        if (!Intrinsics.areEqual(this.bookId, widgetBook.bookId) || !Intrinsics.areEqual(this.title, widgetBook.title) || !Intrinsics.areEqual(this.author, widgetBook.author) || !Intrinsics.areEqual(this.coverFile, widgetBook.coverFile) || !Intrinsics.areEqual(this.coverFileDark, widgetBook.coverFileDark) || Double.compare(this.progress, widgetBook.progress) != 0 || !Intrinsics.areEqual(this.progressText, widgetBook.progressText) || !Intrinsics.areEqual(this.lastReadTime, widgetBook.lastReadTime)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // bookId and lastReadTime are dereferenced directly, so hashCode throws
        // NullPointerException if either is null. The other fields go through combineHash.
        return this.lastReadTime.hashCode() + ObjectFormatter.addHash(this.progressText, (Double.hashCode(this.progress) + ObjectFormatter.addHash(this.coverFileDark, ObjectFormatter.addHash(this.coverFile, ObjectFormatter.addHash(this.author, ObjectFormatter.addHash(this.title, this.bookId.hashCode() * 31, 31), 31), 31), 31)) * 31, 31);
    }

    /**
     * The output covers all eight fields in declaration order.
     */
    public final String toString() {
        StringBuilder builder = ObjectFormatter.startBuilder("WidgetBook(id=", this.bookId, ", title=", this.title, ", author=");
        ToStringHelper.appendAll(builder, this.author, ", coverFile=", this.coverFile, ", coverFileDark=");
        builder.append(this.coverFileDark);
        builder.append(", progress=");
        builder.append(this.progress);
        ToStringHelper.appendAll(builder, ", progressText=", this.progressText, ", lastReadTime=", this.lastReadTime);
        builder.append(")");
        return builder.toString();
    }
}
