/*
 * Abstract base class with no members; SequencesKt extends it.
 */
package app.sequence;

public abstract class AbstractSequenceUtil {
}
