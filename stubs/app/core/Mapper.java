// Stand-in for Guava's Function as shaded into Play services / ML Kit, under the name the app
// uses.
package app.core;

public interface Mapper {
    Object apply(Object input);
}
