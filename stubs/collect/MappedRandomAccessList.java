// Stand-in for Guava's Lists.TransformingRandomAccessList as shaded into Play services / ML Kit,
// under the name the app uses: a view of fromList with function applied to each element.
package collect;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * Unlike Guava's list, remove(int) and clear() are not passed on to fromList.
 */
public class MappedRandomAccessList extends AbstractList implements RandomAccess {
    public final List fromList;
    public final Object function;

    public MappedRandomAccessList(List fromList, Object function) {
        this.fromList = fromList;
        this.function = function;
    }

    @Override
    public Object get(int index) {
        return ((com.google.common.base.Function) function).apply(fromList.get(index));
    }

    @Override
    public int size() {
        return fromList.size();
    }
}
