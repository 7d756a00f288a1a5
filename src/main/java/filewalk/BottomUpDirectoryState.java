/*
 * Post-order state for one directory in the walk. The directory is listed on the first step, one
 * entry is returned per step, and the directory itself comes last.
 */
package filewalk;

import java.io.File;

/**
 * Returns each child of the directory first, then the directory itself.
 */
public final class BottomUpDirectoryState extends DirectoryState {
    /**
     * rootVisited marks the state as finished, fileList stays null until the directory is listed,
     * and fileIndex is the next entry to return.
     */
    public boolean rootVisited;
    public File[] fileList;
    public int fileIndex;

    public BottomUpDirectoryState(File root) {
        super(root);
    }

    @Override // filewalk.WalkState
    public final File step() {
        // The directory is listed only once, on the first step.
        if (!this.rootVisited && this.fileList == null) {
            File[] files = this.root.listFiles();
            this.fileList = files;
            // A directory that cannot be listed is returned alone.
            if (files == null) {
                this.rootVisited = true;
                return this.root;
            }
        }
        File[] files2 = this.fileList;
        // Entries come back in listFiles order, which is not sorted; an empty directory skips this
        // and returns itself at once.
        if (files2 != null && this.fileIndex < files2.length) {
            int i = this.fileIndex;
            this.fileIndex = i + 1;
            return files2[i];
        }
        // Once the directory itself has been returned, every later step gives null.
        if (this.rootVisited) {
            return null;
        }
        this.rootVisited = true;
        return this.root;
    }
}
