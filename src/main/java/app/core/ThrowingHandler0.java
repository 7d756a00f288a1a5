/*
 * Provides a shared PairHandler whose accept throws the error ObjectFormatter builds from the
 * first argument.
 */
package app.core;

import errors.ObjectFormatter;
import handlers.PairHandler;
import support.FieldChains;

public final class ThrowingHandler0 implements PairHandler {
    public static final ThrowingHandler0 INSTANCE = new ThrowingHandler0();

    static {
        // Runs once at class load and builds a chain of one FieldMarker annotation over
        // FieldTag(1).
        FieldChains.build(FieldChains.annotate(FieldMarker.class, new FieldTag(1)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ObjectFormatter.toError(first);
    }
}
