// Stand-in for Guava's ImmutableCollection as shaded into Play services / ML Kit, under the name
// the app uses: a collection whose mutators throw.
package app.core;

import java.util.AbstractCollection;

public abstract class ImmutableCollectionBase extends AbstractCollection {
}
