/*
 * Provides a singleton PairHandler whose accept never returns normally; it throws the error
 * ObjectFormatter makes from the first argument and ignores the second.
 */
package app.core;

import errors.ObjectFormatter;
import handlers.PairHandler;
import support.FieldChains;

public final class ThrowingHandler3B implements PairHandler {
    public static final ThrowingHandler3B INSTANCE = new ThrowingHandler3B();

    static {
        // Runs once at class load and nests FieldMarker annotations four deep over FieldTag(1),
        // tagging levels 2 through 4 from the inside out, then builds the chain.
        FieldChains.build(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ObjectFormatter.toError(first);
    }
}
