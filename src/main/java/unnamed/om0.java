package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.RandomAccess;

/** A list filled once and then made read-only by ow0.m (Kotlin's ListBuilder); its list iterator is a da0. */
public final class om0<E> extends AbstractList<E> implements RandomAccess {
    private final ArrayList<E> items;
    boolean readOnly;

    public om0(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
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
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size());
        }
        return new da0<>(this, index);
    }
}
