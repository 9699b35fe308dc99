/*
 * Wraps an ArrayList and passes reads straight through. Every write first checks the read-only
 * flag that build sets. List iterators are ListBuilderIterators, which call back into these
 * methods and so are refused the same way.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A list filled once and then made read-only by build (Kotlin's ListBuilder); its list iterator is
 * a ListBuilderIterator.
 */
public final class ListBuilder<E> extends AbstractList<E> implements RandomAccess {
    private final ArrayList<E> items;
    /**
     * Once build sets this it stays true, since nothing clears it.
     */
    private boolean readOnly;

    public ListBuilder(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
    }

    /** Makes the builder read-only and returns it. */
    public ListBuilder<E> build() {
        readOnly = true;
        return this;
    }

    private void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        checkIsMutable();
        return items.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        checkIsMutable();
        // modCount is bumped so AbstractList's own iterators fail fast on structural changes. set
        // leaves it alone because the size does not change.
        modCount++;
        items.add(index, element);
    }

    @Override
    public E remove(int index) {
        checkIsMutable();
        modCount++;
        return items.remove(index);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        // An index equal to size is allowed: with size 3 and index 3 the iterator starts past the
        // last element, so hasNext is false.
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size());
        }
        return new ListBuilderIterator<>(this, index);
    }
}
