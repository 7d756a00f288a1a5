// Stand-in for Play services' Feature (an optional module), under the name the app uses.
package availability;

public final class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
