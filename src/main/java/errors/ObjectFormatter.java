/*
 * Small string-building and hashing steps that value types call from their hashCode and toString
 * methods. It also has a logging helper and a way to turn any thrown value into an unchecked
 * exception.
 */
package errors;

import android.util.Log;

/**
 * String and hash helpers shared by the generated equals/hashCode/toString methods of the value
 * types.
 */
public final class ObjectFormatter {
    private ObjectFormatter() {
    }

    /** Adds the hash of value (0 for null) to acc and multiplies by factor. */
    public static int addHash(String value, int acc, int factor) {
        // For example, value "a" (hash 97), acc 0 and factor 31 give 3007; overflow wraps as int
        // arithmetic does.
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    /**
     * Appends the five parts in order and returns the builder still open for finishBuilder.
     */
    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static String finishBuilder(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The message is appended before logging, so the warning carries the builder's whole text.
     */
    public static void appendAndLog(StringBuilder sb, String message, String tag) {
        sb.append(message);
        Log.w(tag, sb.toString());
    }

    /**
     * For example, 2, 5, "(", " of ", ")" gives "(2 of 5)".
     */
    public static String formatCounts(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String concat(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    /** The unchecked error that a throwing handler raises for value. */
    public static RuntimeException toError(Object value) {
        // A RuntimeException is returned unchanged, and any other Throwable, checked ones
        // included, becomes the cause of a new RuntimeException. Anything else becomes a
        // NullPointerException whose message is the value's text.
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        return value instanceof Throwable ? new RuntimeException((Throwable) value) : new NullPointerException(String.valueOf(value));
    }
}
