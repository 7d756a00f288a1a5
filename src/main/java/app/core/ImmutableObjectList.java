/*
 * Implements an immutable list over an object array whose first length slots hold the elements.
 * The elements start at offset zero, and the list reads them through the array and length
 * accessors.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableListBase {
    /**
     * Shared empty instance that uses a zero-length array.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    /**
     * Keeps the given array itself rather than a copy, so length must not exceed elements.length.
     */
    public ImmutableObjectList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyInto(Object[] target) {
        // Copies only the first length slots, so target must have at least length slots or
        // arraycopy throws.
        System.arraycopy(this.elements, 0, target, 0, this.length);
        return this.length;
    }

    @Override
    public final int getLength() {
        return this.length;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final Object[] getArray() {
        return this.elements;
    }

    @Override
    public final Object get(int index) {
        // Rejects any index outside 0 to length minus 1 before the array is read.
        Preconditions.checkElementIndex(index, this.length);
        Object element = this.elements[index];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
