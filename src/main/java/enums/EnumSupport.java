/*
 * Lets value types hash an enum field through the int it is stored as.
 */
package enums;

/**
 * Helpers for enums stored as int values.
 */
public final class EnumSupport {
    private EnumSupport() {
    }

    /**
     * The hash of an enum stored as its int value.
     */
    public static int hashCodeOf(int value) {
        // Integer.hashCode returns the int itself; for example, 3 gives 3.
        return Integer.hashCode(value);
    }
}
