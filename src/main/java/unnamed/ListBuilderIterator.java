/*
 * Keeps a cursor between elements and the index of the element last returned. It calls the backing
 * list's get, set, add and remove, so a read-only ListBuilder still throws on writes made through
 * the iterator.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** The list iterator of a ListBuilder, going through the list's own get/set/add/remove. */
public final class ListBuilderIterator<E> implements ListIterator<E> {
    private final List<E> list;
    private int cursor;
    /**
     * -1 forbids set and remove: nothing has been returned yet, or the last element was already
     * removed or followed by add.
     */
    private int lastIndex = -1;

    public ListBuilderIterator(List<E> list, int index) {
        this.list = list;
        this.cursor = index;
    }

    @Override
    public boolean hasNext() {
        return cursor < list.size();
    }

    @Override
    public E next() {
        if (cursor >= list.size()) {
            throw new NoSuchElementException();
        }
        lastIndex = cursor++;
        return list.get(lastIndex);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public E previous() {
        if (cursor <= 0) {
            throw new NoSuchElementException();
        }
        lastIndex = --cursor;
        return list.get(lastIndex);
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        return cursor - 1;
    }

    @Override
    public void remove() {
        if (lastIndex < 0) {
            throw new IllegalStateException("Call next() or previous() before removing element from the iterator.");
        }
        list.remove(lastIndex);
        // The cursor falls back to the removed index. For [a,b,c], calling next twice returns b
        // with the cursor at 2; remove leaves [a,c] with the cursor at 1, before c.
        cursor = lastIndex;
        lastIndex = -1;
    }

    @Override
    public void set(E element) {
        if (lastIndex < 0) {
            throw new IllegalStateException("Call next() or previous() before replacing element from the iterator.");
        }
        list.set(lastIndex, element);
    }

    @Override
    public void add(E element) {
        // The new element goes before the cursor, and the cursor then passes it, so next still
        // returns the element it would have returned.
        list.add(cursor++, element);
        lastIndex = -1;
    }
}
