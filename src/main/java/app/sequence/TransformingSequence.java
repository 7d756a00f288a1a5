/*
 * One sequence class whose kind picks the iteration. It covers flattening over a filtered
 * sequence, a mapped-and-sorted snapshot, a lazy map, and delimited ranges over a character
 * sequence; kind 1 hands itself to GeneratorIterator. source and transform are plain Objects whose
 * expected types depend on the kind and are cast only when iterator is called.
 */
package app.sequence;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

import text.DelimitedRangesIterator;
import kotlin.sequences.Sequence;

public final class TransformingSequence implements Sequence {
    public final int kind;
    public final Object source;
    public final Object transform;

    public TransformingSequence(Object source, Object transform, int kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    /**
     * Kind 0 pairs a filtered source with a mapping function whose results must be Iterable, as
     * the flattening iterator requires.
     */
    public TransformingSequence(FilteringSequence filteringSequence, MappingFunction mappingFunction) {
        this.kind = 0;
        this.source = filteringSequence;
        this.transform = mappingFunction;
    }

    /**
     * Kind 4 takes an input text, and the function is handed to DelimitedRangesIterator along with
     * this sequence.
     */
    public TransformingSequence(CharSequence charSequence, Function2 function2) {
        this.kind = 4;
        Intrinsics.checkNotNullParameter(charSequence, "input");
        this.source = charSequence;
        this.transform = function2;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new FileTreeWalkIterator(this);
            case 1:
                return new GeneratorIterator(this);
            case 2:
                // Maps every element of the wrapped sequence, then sorts the results.
                TransformingSequence mappedSequence = (TransformingSequence) this.source;
                ArrayList destination = new ArrayList();
                // Here source is another TransformingSequence whose own source and transform are
                // used directly. The whole input is read during this call, so an endless source
                // never returns.
                Iterator sourceIterator = ((Sequence) mappedSequence.source).iterator();
                while (sourceIterator.hasNext()) {
                    Object element = sourceIterator.next();
                    Object mapped = ((Function1) mappedSequence.transform).invoke(element);
                    destination.add(mapped);
                }
                // sortWith is stable, so mapped results that compare equal keep their source
                // order.
                CollectionsKt.sortWith(destination, (Comparator) this.transform);
                return destination.iterator();
            case 3:
                return new TransformingIterator(this);
            // Any kind other than 0 to 3 uses the delimited-ranges iterator.
            default:
                return new DelimitedRangesIterator(this);
        }
    }
}
