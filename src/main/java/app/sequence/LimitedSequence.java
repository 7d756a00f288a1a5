/*
 * A sequence capped at limit elements of its source; the limit is checked to be non-negative at
 * construction. take(n) returns this when n is at least limit and otherwise caps the same source
 * directly. So limit 5 followed by take(3) gives one limit-3 wrapper rather than two nested ones.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class LimitedSequence implements Sequence, TakeSequence {
    public final int limit;
    public final Sequence source;

    public LimitedSequence(Sequence source, int limit) {
        this.source = source;
        this.limit = limit;
        if (limit < 0) {
            StringBuilder sb = new StringBuilder("count must be non-negative, but was ");
            sb.append(limit);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString());
        }
    }

    @Override // app.sequence.TakeSequence
    public final Sequence take(int n) {
        if (n >= this.limit) {
            return this;
        }
        return new LimitedSequence(this.source, n);
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return new LimitingIterator(this);
    }
}
