/*
 * Enumerates four content types, each carrying a fixed integer code from 0 to 3 that getValue
 * returns.
 */
package app.core;

public enum ContentType implements IntValued {
    TYPE_UNKNOWN(0),
    TYPE_THIN(1),
    TYPE_THICK(2),
    TYPE_GMV(3);

    public final int value;

    ContentType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
