/*
 * One step of folding an int field into a running hash.
 */
package hashing;

/**
 * Shared hash step of the value types' hashCode methods.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    /** Adds value to acc and multiplies by factor. */
    public static int combine(int value, int acc, int factor) {
        // For example, value 5, acc 10 and factor 31 give 465; overflow wraps.
        return (acc + value) * factor;
    }
}
