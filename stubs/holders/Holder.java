// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()).
package holders;

public class Holder {
    public final int kind;

    public Holder(int kind) {
        this.kind = kind;
    }
}
