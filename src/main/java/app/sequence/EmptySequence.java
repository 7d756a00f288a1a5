/*
 * A single shared empty sequence: its iterator yields nothing, and take returns the same instance
 * for any count, so no limiting wrapper is ever built over it.
 */
package app.sequence;

import kotlin.collections.EmptyIterator;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, TakeSequence {
    public static final EmptySequence instance = new EmptySequence();

    public EmptySequence() {
    }

    @Override // app.sequence.TakeSequence
    public final Sequence take(int n) {
        return instance;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
