/*
 * Gives immutable sets the equality and hashing of java.util.Set. They equal any Set of the same
 * size that contains all their elements, and their hash is the sum of their element hashes.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public transient ImmutableListBase asList;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // containsAll may throw if the other set holds a null or an incompatible element;
                // that case counts as not equal.
                return size() == set.size() && containsAll(set);
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // Null elements add zero to the sum.
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }
}
