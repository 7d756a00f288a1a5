/*
 * Describes a file-tree walk without running it. Each iterator() call creates a new
 * FileTreeWalkIterator over this start, direction and maxDepth, so the same walk can be iterated
 * more than once.
 */
package filewalk;

import app.sequence.FileTreeWalkIterator;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.sequences.Sequence;

/**
 * A lazy walk over a file tree from start, in the given direction, never entering a directory
 * deeper than maxDepth.
 */
public final class FileTreeWalk implements Sequence {
    public final File start;
    public final FileWalkDirection direction;
    public final int maxDepth;

    public FileTreeWalk(File start, FileWalkDirection direction, int maxDepth) {
        this.start = start;
        this.direction = direction;
        this.maxDepth = maxDepth;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return new FileTreeWalkIterator(this);
    }
}
