// Stand-in for an ML Kit logging callback lambda, under the name the app uses.
package callbacks;

public final class ModelCallback {
    public final Object owner;
    public final int kind;

    public ModelCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
