// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()).
package androidx.fragment.app;

public class H_2 {
    public final int kind;

    public H_2(int kind) {
        this.kind = kind;
    }
}
