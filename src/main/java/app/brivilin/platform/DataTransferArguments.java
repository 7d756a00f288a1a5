/*
 * Immutable value object holding the progress notification fields that
 * MainActivity.parseProgressArgs returns for the data-transfer calls in MainMethodCallHandler.
 * Equality, hashing and the text form all cover the same six fields in declaration order.
 */
package app.brivilin.platform;

public final class DataTransferArguments {
    public final String notificationTitle;
    public final String notificationBody;
    /**
     * Progress counters are stored as given with no range check, so a current above max or a
     * negative value passes through unchanged.
     */
    public final long currentProgress;
    public final long maxProgress;
    public final boolean indeterminate;
    public final boolean successful;

    public DataTransferArguments(String title, String body, long current, long max, boolean indeterminate, boolean successful) {
        // Only the title is rejected when null; the body may be null, and equals compares it with
        // a null-tolerant check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.notificationTitle = title;
        this.notificationBody = body;
        this.currentProgress = current;
        this.maxProgress = max;
        this.indeterminate = indeterminate;
        this.successful = successful;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataTransferArguments)) {
            return false;
        }
        DataTransferArguments dataTransferArguments = (DataTransferArguments) other;
        // Any single differing field makes the objects unequal, so two updates that differ only in
        // successful are distinct.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.notificationTitle, dataTransferArguments.notificationTitle) || !kotlin.jvm.internal.Intrinsics.areEqual(this.notificationBody, dataTransferArguments.notificationBody) || this.currentProgress != dataTransferArguments.currentProgress || this.maxProgress != dataTransferArguments.maxProgress || this.indeterminate != dataTransferArguments.indeterminate || this.successful != dataTransferArguments.successful) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in order, multiplying the running value by 31 before adding the next
        // field's hash, so objects equal under equals get equal hashes.
        return Boolean.hashCode(this.successful) + ((Boolean.hashCode(this.indeterminate) + ((Long.hashCode(this.maxProgress) + ((Long.hashCode(this.currentProgress) + errors.ObjectFormatter.addHash(this.notificationBody, this.notificationTitle.hashCode() * 31, 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The text starts with the DataTransferNotificationArguments label and lists title, body,
        // current, max, indeterminate and successful.
        StringBuilder sbStartDescription = errors.ObjectFormatter.startBuilder("DataTransferNotificationArguments(title=", this.notificationTitle, ", body=", this.notificationBody, ", current=");
        sbStartDescription.append(this.currentProgress);
        sbStartDescription.append(", max=");
        sbStartDescription.append(this.maxProgress);
        sbStartDescription.append(", indeterminate=");
        sbStartDescription.append(this.indeterminate);
        sbStartDescription.append(", successful=");
        sbStartDescription.append(this.successful);
        sbStartDescription.append(")");
        return sbStartDescription.toString();
    }
}
