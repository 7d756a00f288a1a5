/*
 * A function reference to Iterable.iterator: invoke casts its argument to Iterable and returns
 * that iterable's iterator. The flattening iterator uses the shared instance to turn each mapped
 * value into an inner iterator. A null argument throws, and a non-Iterable argument fails the
 * cast.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class IterableIteratorFunction extends FunctionReferenceImpl implements Function1 {
    public static final IterableIteratorFunction iterableInstance = new IterableIteratorFunction(1, Iterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IterableIteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        Iterable iterable = (Iterable) p0;
        Intrinsics.checkNotNullParameter(iterable, "p0");
        return iterable.iterator();
    }
}
