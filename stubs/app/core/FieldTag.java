// Stand-in for the Firebase encoders AtProtobuf builder bundled in ML Kit's logging, under the
// name the app uses: holds the protobuf tag of a field.
package app.core;

public final class FieldTag {
    public final int tag;

    public FieldTag(int tag) {
        this.tag = tag;
    }
}
