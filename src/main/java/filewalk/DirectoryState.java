/*
 * Common base for the two directory orders, separating directory levels from single-file levels.
 */
package filewalk;

import java.io.File;

/**
 * The walk state of a directory.
 */
public abstract class DirectoryState extends WalkState {
    public DirectoryState(File root) {
        super(root);
    }
}
