/*
 * Immutable record for one book file found on storage: its path, display name, size in bytes,
 * last-modified time and MIME type. Equality and hashing cover all five fields, so two records for
 * the same file state compare equal. Only path is checked for null; name and mimeType are passed
 * through as given.
 */
package app.brivilin.platform;

import errors.ObjectFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class BookFile {
    public final String path;
    public final String name;
    public final long size;
    public final long lastModified;
    public final String mimeType;

    /**
     * The two longs come first, before path, name and mimeType, which is not the field order;
     * swapping size and lastModified would still compile.
     */
    public BookFile(long size, long lastModified, String path, String name, String mimeType) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.name = name;
        this.size = size;
        this.lastModified = lastModified;
        this.mimeType = mimeType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BookFile)) return false;
        BookFile other = (BookFile) obj;
        if (!Intrinsics.areEqual(this.path, other.path)) return false;
        if (!Intrinsics.areEqual(this.name, other.name)) return false;
        if (this.size != other.size) return false;
        if (this.lastModified != other.lastModified) return false;
        if (!Intrinsics.areEqual(this.mimeType, other.mimeType)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int pathHash = this.path.hashCode() * 31;
        int nameHash = ObjectFormatter.addHash(this.name, pathHash, 31);
        // Fields are folded in declaration order with multiplier 31, matching the fields equals
        // compares, so equal records always get equal hashes.
        int timesHash = ((Long.hashCode(this.size) + nameHash) * 31 + Long.hashCode(this.lastModified)) * 31;
        // A null mimeType adds 0 instead of throwing.
        return timesHash + (this.mimeType == null ? 0 : this.mimeType.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = ObjectFormatter.startBuilder("BookFile(path=", this.path, ", name=", this.name, ", size=");
        sb.append(this.size);
        sb.append(", lastModified=");
        sb.append(this.lastModified);
        sb.append(", mimeType=");
        return ObjectFormatter.finishBuilder(sb, this.mimeType, ")");
    }
}
