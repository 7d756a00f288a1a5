// Stand-in for Guava's ImmutableList as shaded into Play services / ML Kit, under the name the
// app uses: a read-only list over get(int) and size(), backed by an array slice.
package app.core;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List {
    public abstract int copyInto(Object[] target);

    public abstract int getLength();

    public abstract int getOffset();

    public abstract Object[] getArray();

    @Override
    public abstract Object get(int index);

    private List view() {
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return ImmutableListBase.this.get(index);
            }

            @Override
            public int size() {
                return ImmutableListBase.this.size();
            }
        };
    }

    @Override
    public Iterator iterator() {
        return view().iterator();
    }

    @Override
    public ListIterator listIterator() {
        return view().listIterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        return view().listIterator(index);
    }

    @Override
    public int indexOf(Object o) {
        return view().indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return view().lastIndexOf(o);
    }

    /**
     * Guava's subList is itself an ImmutableList; here it is a plain AbstractList view.
     */
    @Override
    public List subList(int fromIndex, int toIndex) {
        return view().subList(fromIndex, toIndex);
    }

    @Override
    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || view().equals(o);
    }

    @Override
    public int hashCode() {
        return view().hashCode();
    }
}
