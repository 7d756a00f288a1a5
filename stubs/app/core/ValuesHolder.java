// Stand-in for an ML Kit logging-proto builder, under the name the app uses: three value slots
// read by position.
package app.core;

public class ValuesHolder {
    public Object first;
    public Object second;
    public Object third;
}
