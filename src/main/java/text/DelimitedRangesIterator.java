/*
 * Lazily splits owner.source, read as a CharSequence, at the matches found by owner.transform.
 * That function takes the input and a search start and returns the (index, length) of the next
 * match, or null. hasNext and next share a cached state that calcNext fills: -1 not yet computed,
 * 1 a range ready, 0 finished. Each range runs from the end of one match to the start of the next,
 * and the text after the last match is always the final range.
 */
package text;

import app.sequence.TransformingSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Yields the ranges of the input between the matches that the owner's function finds.
 */
public final class DelimitedRangesIterator implements Iterator, KMappedMarker {
    public final TransformingSequence owner;
    public int nextState = -1;
    public int currentStartIndex;
    /**
     * Becomes -1 once the tail range has been produced, so the next calcNext reports the end.
     */
    public int nextSearchIndex;
    public IntRange nextItem;

    public DelimitedRangesIterator(TransformingSequence owner) {
        this.owner = owner;
        this.currentStartIndex = 0;
        this.nextSearchIndex = 0;
    }

    /**
     * Empty input still yields one range: with no match, the result is 0..-1, an empty range.
     */
    public void calcNext() {
        CharSequence input = (CharSequence) this.owner.source;
        int i = this.nextSearchIndex;
        if (i < 0) {
            this.nextState = 0;
            this.nextItem = null;
            return;
        }
        // A search start past the end, which is reached only after an empty match at the very end,
        // closes the tail without calling the function.
        if (i > input.length()) {
            this.nextItem = new IntRange(this.currentStartIndex, input.length() - 1);
            this.nextSearchIndex = -1;
        } else {
            Pair match = (Pair) ((Function2) this.owner.transform).invoke(input, Integer.valueOf(i));
            if (match == null) {
                // No further match: the last range reaches the end of the input and may be empty.
                // In "a,b", after the comma this gives 2..2.
                this.nextItem = new IntRange(this.currentStartIndex, input.length() - 1);
                this.nextSearchIndex = -1;
            } else {
                int index = ((Number) match.getFirst()).intValue();
                int length = ((Number) match.getSecond()).intValue();
                // until excludes index: in "a,b", a match of (1, 1) yields 0..0 and the next range
                // starts at 2.
                this.nextItem = RangesKt.until(this.currentStartIndex, index);
                int start = index + length;
                this.currentStartIndex = start;
                // Searching again at an empty match would find the same match; starting one
                // further on moves the search forward while the next range still begins at the
                // match.
                this.nextSearchIndex = start + (length == 0 ? 1 : 0);
            }
        }
        this.nextState = 1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.nextState == -1) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.nextState == -1) {
            calcNext();
        }
        if (this.nextState == 0) {
            // Once finished, next always throws, however many times it is called.
            throw new NoSuchElementException();
        }
        IntRange result = this.nextItem;
        // Reset to -1 so that the following hasNext or next computes again.
        this.nextItem = null;
        this.nextState = -1;
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
