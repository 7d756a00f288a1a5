// Stand-in for the Firebase encoders @Protobuf annotation bundled in ML Kit's logging, under the
// name the app uses.
package app.core;

public @interface FieldMarker {
    int tag();
}
