/*
 * A sequence adapter chosen by kind: a stored iterator, the lines of a string, or an Iterable's
 * iterator.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.text.StringsKt;
import kotlin.sequences.Sequence;

public final class WrappingSequence implements Sequence {
    public final int kind;
    public final Object source;

    public WrappingSequence(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The same iterator object is returned on every call, so this sequence can be
                // traversed only once.
                return (Iterator) this.source;
            case 1:
                // lineSequence splits on \n, \r\n and \r.
                return StringsKt.lineSequence((String) this.source).iterator();
            default:
                return ((Iterable) this.source).iterator();
        }
    }
}
