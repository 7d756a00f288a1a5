/*
 * An Iterable adapter whose kind selects the iterator. Kind 0 runs a DelimitedRangesIterator over
 * a stored TransformingSequence. Any other kind pairs each of a CoverLoadTask's items with its
 * index, starting at zero.
 */
package app.sequence;

import app.norlalia.CoverLoadTask;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import text.DelimitedRangesIterator;

public final class WrappingIterable implements Iterable, KMappedMarker {
    public final int kind;
    public final Object source;

    public WrappingIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                TransformingSequence sequence = (TransformingSequence) this.source;
                return new DelimitedRangesIterator(sequence);
            default:
                Iterator iterator = ((Iterable) ((CoverLoadTask) this.source).items).iterator();
                return new LimitingIterator(iterator);
        }
    }
}
