// Stand-in for Guava's TransformedIterator as shaded into Play services / ML Kit, under the name
// the app uses: each element of the backing iterator passes through transform.
package collect;

import java.util.Iterator;

public abstract class MappedIterator implements Iterator {
    public final Iterator backingIterator;

    public MappedIterator(Iterator backingIterator, int kind) {
        if (backingIterator == null) {
            throw new NullPointerException();
        }
        this.backingIterator = backingIterator;
    }

    public abstract Object transform(Object value);

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backingIterator.next());
    }

    @Override
    public final void remove() {
        backingIterator.remove();
    }
}
