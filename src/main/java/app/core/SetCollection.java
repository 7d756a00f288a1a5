/*
 * Describes a collection that can also expose its contents as a Set.
 */
package app.core;

import java.util.Collection;
import java.util.Set;

public interface SetCollection extends Collection {
    Set asSet();
}
