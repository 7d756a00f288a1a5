// Stand-in for Glide's argument checks (com.bumptech.glide.util.Preconditions), under the name the
// app uses.
package checks;

public final class Arguments {
    private Arguments() {
    }

    public static Object checkNotNull(Object arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
