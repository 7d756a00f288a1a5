// Stand-in for Glide's argument checks (com.bumptech.glide.util.Preconditions).
package com.bumptech.glide.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static Object checkNotNull(Object arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
