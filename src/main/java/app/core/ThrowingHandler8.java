/*
 * Provides a singleton PairHandler whose accept never returns normally; it throws the error
 * ObjectFormatter makes from the first argument and ignores the second.
 */
package app.core;

import errors.ObjectFormatter;
import handlers.PairHandler;
import support.FieldChains;

public final class ThrowingHandler8 implements PairHandler {
    public static final ThrowingHandler8 INSTANCE = new ThrowingHandler8();

    static {
        // Runs once when the class loads. It wraps FieldTag(1) in nine nested FieldMarker
        // annotations, tags each level from 2 through 9 working from the innermost outward, and
        // passes the outermost result to build.
        FieldChains.build(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                FieldChains.tag(FieldChains.annotate(FieldMarker.class,
                new FieldTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)));
    }

    @Override
    public final void accept(Object first, Object second) {
        // The second argument is never read, and no path returns, so callers cannot rely on accept
        // completing.
        throw ObjectFormatter.toError(first);
    }
}
