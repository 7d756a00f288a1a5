/*
 * Provides a singleton PairHandler whose accept never returns normally, because it throws the
 * error made from the first argument.
 */
package app.core;

import errors.ObjectFormatter;
import handlers.PairHandler;
import support.FieldChains;

public final class ThrowingHandler1B implements PairHandler {
    public static final ThrowingHandler1B INSTANCE = new ThrowingHandler1B();

    static {
        // Runs at class load and nests FieldMarker annotations twice over FieldTag(1), tagging the
        // outer level 2, then builds the chain.
        FieldChains.build(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                new FieldTag(1)), 2)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ObjectFormatter.toError(first);
    }
}
