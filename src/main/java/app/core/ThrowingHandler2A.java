/*
 * Provides a singleton PairHandler whose accept never returns normally, because it throws the
 * error ObjectFormatter makes from the first argument.
 */
package app.core;

import errors.ObjectFormatter;
import handlers.PairHandler;
import support.FieldChains;

public final class ThrowingHandler2A implements PairHandler {
    public static final ThrowingHandler2A INSTANCE = new ThrowingHandler2A();

    static {
        // Runs at class load and nests FieldMarker annotations three deep over FieldTag(1),
        // tagging levels 2 and 3, then builds the chain.
        FieldChains.build(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                new FieldTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ObjectFormatter.toError(first);
    }
}
