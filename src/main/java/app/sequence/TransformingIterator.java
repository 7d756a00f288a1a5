/*
 * A lazy map iterator: each next reads one element from the owner's source sequence and returns
 * the owner's transform applied to it. hasNext only asks the source, and remove throws.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformingIterator implements Iterator, KMappedMarker {
    public final TransformingSequence owner;
    public final Iterator iterator;

    public TransformingIterator(TransformingSequence owner) {
        this.owner = owner;
        // The owner's source must be a Sequence, and it is iterated only once, from this
        // constructor onward.
        this.iterator = ((Sequence) owner.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((Function1) this.owner.transform).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
