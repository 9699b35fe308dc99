/*
 * Iterates a MapBuilder's trie entries. path holds one NodeIterator per level and depth indexes
 * the active level; moveToEntry descends into child arrays and climbs back up when a level runs
 * out.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a MapBuilder depth first with one NodeIterator per trie level. It stays one entry ahead,
 * so hasMore is known without a call and removing the last entry returned leaves the walk valid.
 */
final class BuilderEntriesIterator implements Iterator<Object> {

    final MapBuilder builder;
    private final NodeIterator[] path;
    private int depth;
    private int expectedModCount;
    private Object lastKey;
    private boolean canRemove;
    public boolean hasMore;

    BuilderEntriesIterator(MapBuilder builder, NodeIterator[] path) {
        this.builder = builder;
        this.path = path;
        // Any builder change not made through this iterator's remove makes next or remove throw.
        this.expectedModCount = builder.modCount;
        path[0].reset(builder.root);
        // Positions on the first entry up front; an empty root leaves hasMore false.
        hasMore = moveToEntry();
    }

    private boolean moveToEntry() {
        while (depth >= 0) {
            Object next = path[depth].advance();
            // A drained level is popped, and depth -1 ends the walk.
            if (next == null) {
                depth--;
            } else if (next instanceof Object[]) {
                // An Object[] is a child node, and the next level restarts on it.
                path[++depth].reset((Object[]) next);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Object next() {
        checkForComodification();
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        NodeIterator level = path[depth];
        Object result = level.current();
        // The key is kept because the walk has already moved past this entry when remove is
        // called.
        lastKey = level.entry.key;
        canRemove = true;
        hasMore = moveToEntry();
        return result;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        checkForComodification();
        builder.remove(lastKey);
        // Resynced so this iterator's own removal does not trip the check.
        expectedModCount = builder.modCount;
        canRemove = false;
    }

    private void checkForComodification() {
        if (builder.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }
}
