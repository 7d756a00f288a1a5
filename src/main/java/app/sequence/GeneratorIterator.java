/*
 * Lazily walks a generated sequence for its owner. The first value comes from the owner's source,
 * cast to Function0, and each later one from its transform, cast to Function1, applied to the
 * previous value. hasNext and next share nextItem and nextState, so hasNext can be called any
 * number of times without advancing. A null result ends the sequence for good.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Yields the initial value, then each next value computed from the previous one, until a value is
 * null.
 */
public final class GeneratorIterator implements Iterator, KMappedMarker {
    public final TransformingSequence owner;
    public Object nextItem;
    /**
     * -2 not started, -1 unknown, 0 done, 1 value ready.
     */
    public int nextState = -2;

    public GeneratorIterator(TransformingSequence owner) {
        this.owner = owner;
    }

    public void calcNext() {
        Object value;
        // Only the first computation calls the source; after that the transform receives the last
        // value returned.
        if (this.nextState == -2) {
            value = ((Function0) this.owner.source).invoke();
        } else {
            Object previous = this.nextItem;
            value = ((Function1) this.owner.transform).invoke(previous);
        }
        this.nextItem = value;
        this.nextState = value == null ? 0 : 1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.nextState < 0) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.nextState < 0) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        // -1 marks the value as consumed, so the next hasNext or next computes the following one.
        this.nextState = -1;
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
