/*
 * Adapts a ListIterator so that every element it returns passes through the mapping function of
 * its backing list. It supports moving in both directions and reports indexes, but it rejects add
 * and set. Its kind field selects which backing list type supplies that function.
 */
package app.core;

import com.google.common.base.Function;
import collect.MappedIterator;
import collect.MappedRandomAccessList;
import collect.MappedSequentialList;

import java.util.AbstractList;
import java.util.ListIterator;

public final class TransformingListIterator extends MappedIterator implements ListIterator {
    public final AbstractList backing;

    public TransformingListIterator(AbstractList backing, ListIterator iterator, int kind) {
        // The superclass always receives 1 as its kind; the caller's kind is stored in this
        // class's own field, and transform reads that field.
        super(iterator, 1);
        this.kind = kind;
        this.backing = backing;
    }

    @Override
    public final void add(Object obj) {
        // Writes are unsupported, and both add and set throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object transform(Object value) {
        // Kind 0 reads the function from a MappedRandomAccessList backing; any other kind treats
        // backing as a MappedSequentialList, so a mismatched backing throws ClassCastException.
        switch (kind) {
            case 0:
                Function randomAccessFunction = (Function) ((MappedRandomAccessList) backing).function;
                return randomAccessFunction.apply(value);
            default:
                Function sequentialFunction = (Function) ((MappedSequentialList) backing).function;
                return sequentialFunction.apply(value);
        }
    }

    @Override
    public final boolean hasPrevious() {
        // Index and direction queries go straight to the wrapped iterator, so positions match the
        // backing list one to one.
        return ((ListIterator) this.backingIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.backingIterator).nextIndex();
    }

    @Override
    public final Object previous() {
        // Returns the transformed element rather than the raw one stepped back over.
        return transform(((ListIterator) this.backingIterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.backingIterator).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final int kind;
}
