/*
 * One iterator class serves three lazy sequences, and the constructor used fixes the mode. Each
 * mode gives the three mutable fields its own role. When filtering, pending is the source iterator
 * and stack buffers the matched value. When flattening, pending is a filtering iterator over the
 * outer elements and stack is the current inner iterator. In the tree walk, stack is a deque of
 * walk states and pending is the file found next; hasNext computes and caches the next element,
 * next consumes it and resets state so the following hasNext computes again.
 */
package app.sequence;

import kotlin.NoWhenBranchMatchedException;

import filewalk.BottomUpDirectoryState;
import filewalk.DirectoryState;
import filewalk.FileTreeWalk;
import filewalk.SingleFileState;
import filewalk.TopDownDirectoryState;
import filewalk.WalkState;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

// Shared iterator: mode 0 filters, mode 1 flattens nested iterators, mode 2 walks a file tree.
public final class FileTreeWalkIterator implements Iterator, KMappedMarker {
    public final int mode;
    public final Sequence source;
    public Object stack;
    public Object pending;
    /**
     * The meaning of state depends on mode. Filtering uses -1 for not computed, 0 for exhausted
     * and 1 for ready. Flattening uses 0 for needs advancing, 1 for ready and 2 for exhausted. The
     * walk uses 0 for not computed, 1 for ready, 2 for exhausted and 3 while a step runs.
     */
    public int state;

    public FileTreeWalkIterator(FilteringSequence filteringSequence) {
        this.mode = 0;
        this.source = filteringSequence;
        // Only the source iterator is opened here; state -1 defers reading the first element until
        // hasNext or next is called.
        this.pending = filteringSequence.source.iterator();
        this.state = -1;
    }

    public FileTreeWalkIterator(TransformingSequence transformingSequence) {
        this.mode = 1;
        this.source = transformingSequence;
        // The transforming sequence's source must be a FilteringSequence or this cast throws, so
        // flattening always runs over filtered outer elements.
        FilteringSequence filtering = (FilteringSequence) transformingSequence.source;
        this.pending = new FileTreeWalkIterator(filtering);
    }

    public FileTreeWalkIterator(FileTreeWalk walk) {
        this.mode = 2;
        this.source = walk;
        ArrayDeque states = new ArrayDeque<>();
        this.stack = states;
        File start = walk.start;
        // The deque's top is the state being stepped. A regular-file start gets a one-shot state,
        // and a start that is neither, such as a path that does not exist, sets state 2 so the
        // walk yields nothing.
        if (start.isDirectory()) {
            states.push(createWalkState(start));
        } else if (start.isFile()) {
            states.push(new SingleFileState(start));
        } else {
            this.state = 2;
        }
    }

    /**
     * Pulls source elements until one whose predicate result equals expected, buffers it in stack
     * and sets state 1; running out sets state 0. With expected false, the elements the predicate
     * rejects are the ones kept.
     */
    public void calcNext() {
        FilteringSequence filteringSequence = (FilteringSequence) this.source;
        Iterator sourceIterator = (Iterator) this.pending;
        while (sourceIterator.hasNext()) {
            Object value = sourceIterator.next();
            boolean matches = ((Boolean) filteringSequence.predicate.invoke(value)).booleanValue();
            if (matches == filteringSequence.expected) {
                this.stack = value;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    /**
     * Ordinal 0 of the walk direction yields a top-down state and ordinal 1 a bottom-up one; any
     * other ordinal throws.
     */
    public DirectoryState createWalkState(File root) {
        switch (((FileTreeWalk) this.source).direction.ordinal()) {
            case 0:
                return new TopDownDirectoryState(root);
            case 1:
                return new BottomUpDirectoryState(root);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * A current inner iterator that still has elements is used first. Otherwise each outer element
     * is mapped, turned into an iterator through Iterable.iterator, and empty results are skipped,
     * so state 1 always means stack has a next element. When the outer side runs out, state
     * becomes 2 and stack is cleared.
     */
    public boolean advanceNestedIterator() {
        TransformingSequence transformingSequence = (TransformingSequence) this.source;
        Iterator outer = (Iterator) this.pending;
        Iterator inner = (Iterator) this.stack;
        if (inner != null && inner.hasNext()) {
            this.state = 1;
            return true;
        }
        while (outer.hasNext()) {
            Object element = outer.next();
            Object mapped = ((MappingFunction) transformingSequence.transform).invoke(element);
            Iterator iterator = (Iterator) IterableIteratorFunction.iterableInstance.invoke(mapped);
            if (iterator.hasNext()) {
                this.stack = iterator;
                this.state = 1;
                return true;
            }
        }
        this.state = 2;
        this.stack = null;
        return false;
    }

    /**
     * Steps the top walk state; a null step means that directory is finished, so its state is
     * popped and the parent resumes. A result is reported when it is the state's own root, is not
     * a directory, or the deque already holds maxDepth states; otherwise a state for the
     * subdirectory is pushed and stepping continues inside it. With maxDepth 1, for example, the
     * start directory's state alone fills the deque, so its subdirectories are returned without
     * being entered.
     */
    public boolean gotoNextFile() {
        boolean found;
        WalkState stackTop;
        File nextFile;
        // State 3 stays set if step or createWalkState throws, so a later hasNext throws
        // IllegalArgumentException instead of stepping again.
        this.state = 3;
        ArrayDeque stack = (ArrayDeque) this.stack;
        while (true) {
            stackTop = (WalkState) stack.peek();
            if (stackTop == null) {
                nextFile = null;
                break;
            }
            nextFile = stackTop.step();
            if (nextFile == null) {
                stack.pop();
            } else {
                if (nextFile.equals(stackTop.root) || !nextFile.isDirectory() || stack.size() >= ((FileTreeWalk) this.source).maxDepth) {
                    break;
                }
                stack.push(createWalkState(nextFile));
            }
        }
        // On success the file waits in pending with state 1; once the deque is empty, state 2
        // makes every later call report exhaustion.
        if (nextFile != null) {
            this.pending = nextFile;
            this.state = 1;
        } else {
            found = false;
            this.state = 2;
            return this.state == 1 ? true : found;
        }
        found = true;
        return this.state == 1 ? true : found;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                if (this.state == -1) {
                    this.calcNext();
                }
                return this.state == 1;
            case 1:
                int state = this.state;
                if (state == 1) {
                    return true;
                }
                if (state == 2) {
                    return false;
                }
                // State 0 means the last element was consumed, so the current inner iterator must
                // be checked again before answering.
                return this.advanceNestedIterator();
            default:
                int state2 = this.state;
                if (state2 == 0) {
                    return this.gotoNextFile();
                }
                if (state2 == 1) {
                    return true;
                }
                if (state2 == 2) {
                    return false;
                }
                // Reached only in walk mode with state 3, which is left behind when a step threw.
                throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                if (this.state == -1) {
                    calcNext();
                }
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                // Clearing the buffer and resetting to -1 makes the next hasNext pull a fresh
                // element from the source.
                Object value = this.stack;
                this.stack = null;
                this.state = -1;
                return value;
            case 1:
                int state = this.state;
                if (state == 2) {
                    throw new NoSuchElementException();
                }
                if (state == 0) {
                    boolean advanced = this.advanceNestedIterator();
                    if (!advanced) {
                        throw new NoSuchElementException();
                    }
                }
                // Resetting to 0 forces the following hasNext to recheck whether the current inner
                // iterator still has elements.
                this.state = 0;
                Iterator iterator = (Iterator) this.stack;
                Intrinsics.checkNotNull(iterator);
                return iterator.next();
            default:
                int state2 = this.state;
                if (state2 != 1) {
                    if (state2 == 2) {
                        throw new NoSuchElementException();
                    }
                    // States 0 and 3 both lead to a fresh step here.
                    boolean advanced = gotoNextFile();
                    if (!advanced) {
                        throw new NoSuchElementException();
                    }
                }
                this.state = 0;
                return (File) this.pending;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
