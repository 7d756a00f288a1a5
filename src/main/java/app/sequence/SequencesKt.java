/*
 * Static helpers for taking a prefix of a sequence and collecting a sequence into a list.
 */
package app.sequence;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import errors.ObjectFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;

public abstract class SequencesKt extends AbstractSequenceUtil {
    public static Sequence take(Sequence sequence, int n) {
        // Negative counts throw and zero returns the shared empty sequence. A sequence
        // implementing TakeSequence limits itself, and any other sequence is wrapped in a
        // LimitedSequence.
        if (n < 0) {
            throw new IllegalArgumentException(ObjectFormatter.concat(n, "Requested element count ", " is less than zero."));
        }
        if (n == 0) {
            return EmptySequence.instance;
        }
        if (sequence instanceof TakeSequence) {
            return ((TakeSequence) sequence).take(n);
        }
        return new LimitedSequence(sequence, n);
    }

    public static List toList(Sequence sequence) {
        // Empty and single-element inputs return read-only lists; only two or more elements
        // produce an ArrayList.
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
