/*
 * Value object compared on six fields, with each reference field compared null-safely; hashCode
 * folds the same fields in a 31-based chain, so equal snapshots hash equally, and items and extras
 * are compared element by element as lists.
 */
package cache.key;

import enums.EnumSupport;

import style.Style;

public final class Snapshot {
    public String title;
    public int version;
    public Style style;
    public int mode;
    public java.util.ArrayList items;
    public java.util.ArrayList extras;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Snapshot)) return false;
        Snapshot other = (Snapshot) o;
        // Fields are checked in a different order than hashCode folds them, but both cover the
        // same six fields.
        if (mode != other.mode) return false;
        if (!(title != null ? title.equals(other.title) : other.title == null)) return false;
        if (version != other.version) return false;
        if (!(style != null ? style.equals(other.style) : other.style == null)) return false;
        if (!(items != null ? items.equals(other.items) : other.items == null)) return false;
        if (extras != null) return extras.equals(other.extras);
        return other.extras == null;
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        int upToTitle = (title != null ? title.hashCode() : 0) * 31;
        int version = this.version;
        // A version of 0 adds 0 rather than hashCodeOf(0); for example, null title, version 0,
        // null style and mode 2 give upToMode = 2, upToItems = 62 with null items, and a result of
        // 1922 with null extras.
        int upToVersion = (upToTitle + (version != 0 ? EnumSupport.hashCodeOf(version) : 0)) * 31;
        Style style = this.style;
        // mode is added after the multiply, and upToItems multiplies by 31 again, so mode is
        // weighted like the other fields.
        int upToMode = (upToVersion + (style != null ? style.hashCode() : 0)) * 31 + mode;
        java.util.List items = this.items;
        int upToItems = (upToMode * 31) + (items != null ? items.hashCode() : 0);
        java.util.List extras = this.extras;
        return upToItems * 31 + (extras != null ? extras.hashCode() : 0);
    }
}
