/*
 * Pre-order state for one directory: the directory itself comes on the first step, then it is
 * listed and one entry is returned per step.
 */
package filewalk;

import java.io.File;

/**
 * Returns the directory itself first, then each of its children.
 */
public final class TopDownDirectoryState extends DirectoryState {
    public boolean rootVisited;
    public File[] fileList;
    public int fileIndex;

    public TopDownDirectoryState(File root) {
        super(root);
    }

    @Override // filewalk.WalkState
    public final File step() {
        // The directory is returned before listFiles runs, so it is reported even when it cannot
        // be listed.
        if (!this.rootVisited) {
            this.rootVisited = true;
            return this.root;
        }
        File[] files = this.fileList;
        if (files == null) {
            // The directory is listed only once, on the second step.
            files = this.root.listFiles();
            this.fileList = files;
            // A directory that cannot be listed yields no children.
            if (files == null) {
                return null;
            }
        }
        int i = this.fileIndex;
        // Once every entry has been returned, each further step gives null.
        if (i >= files.length) {
            return null;
        }
        this.fileIndex = i + 1;
        return files[i];
    }
}
