/*
 * An iterator wrapper with two behaviours that share the remaining counter. In counting mode,
 * remaining starts at the sequence's limit and falls by one on each next. In indexing mode,
 * remaining starts at zero and is the index paired with the next element. remove always throws.
 */
package app.sequence;

import kotlin.collections.CollectionsKt;

import kotlin.collections.IndexedValue;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

// Mode 0 stops after a fixed count; mode 1 pairs each element with its index.
public final class LimitingIterator implements Iterator, KMappedMarker {
    public final int mode;
    public final Iterator iterator;
    public int remaining;

    public LimitingIterator(LimitedSequence limitedSequence) {
        this.mode = 0;
        this.remaining = limitedSequence.limit;
        this.iterator = limitedSequence.source.iterator();
    }

    public LimitingIterator(Iterator it) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(it, "iterator");
        this.iterator = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // Because remaining is checked first, the source is not asked for more once the
                // limit is reached; a limit of 2 over an endless source stops after two elements.
                if (this.remaining <= 0 || !this.iterator.hasNext()) {
                    return false;
                }
                return true;
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                int left = this.remaining;
                // When remaining is positive but the source is exhausted, the source's own next
                // throws instead.
                if (left == 0) {
                    throw new NoSuchElementException();
                }
                this.remaining = left - 1;
                return this.iterator.next();
            default:
                // The index is advanced before the source is read, so it counts every next call.
                // After Integer.MAX_VALUE elements it wraps negative, and throwIndexOverflow
                // throws.
                int index = this.remaining;
                this.remaining = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                return new IndexedValue(index, this.iterator.next());
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
