/*
 * A sequence that can apply its own limit instead of being wrapped.
 */
package app.sequence;

import kotlin.sequences.Sequence;

public interface TakeSequence extends Sequence {
    public Sequence take(int n);
}
