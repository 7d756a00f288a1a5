/*
 * Wraps an iterator over map entries so that each element it yields is the entry's value.
 */
package app.core;

import collect.MappedIterator;

import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator extends MappedIterator {
    @Override
    public final Object transform(Object value) {
        // Fails with ClassCastException if an element is not a Map.Entry.
        return ((Map.Entry) value).getValue();
    }

    public EntryValueIterator(Iterator iterator, int kind) {
        super(iterator, kind);
    }
}
