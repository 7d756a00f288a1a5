// Stand-in for the protobuf-lite enum interface (Internal.EnumLite) bundled in ML Kit, under the
// name the app uses.
package app.core;

public interface IntValued {
    int getValue();
}
