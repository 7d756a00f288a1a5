/*
 * Walk level for a start that is not a directory.
 */
package filewalk;

import java.io.File;

/**
 * A start that is a plain file: it is returned once.
 */
public final class SingleFileState extends WalkState {
    public boolean visited;

    public SingleFileState(File root) {
        super(root);
    }

    @Override // filewalk.WalkState
    public final File step() {
        if (this.visited) {
            return null;
        }
        // Setting visited makes the second and every later step return null.
        this.visited = true;
        return this.root;
    }
}
