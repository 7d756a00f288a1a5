/*
 * Base of one level in a file walk. Each subclass keeps its own position and hands out files one
 * step at a time.
 */
package filewalk;

import java.io.File;

/**
 * One level of a file walk. step() gives the next file of this level, or null when it is done.
 */
public abstract class WalkState {
    public final File root;

    public WalkState(File root) {
        this.root = root;
    }

    public abstract File step();
}
