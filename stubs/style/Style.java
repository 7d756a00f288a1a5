// Stand-in for the library value type that cache.key.Snapshot holds in its style field, under the
// name the app uses. Only equals and hashCode are used.
package style;

public final class Style {
}
