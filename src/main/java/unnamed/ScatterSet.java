package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A scatter set: elements b in open-addressed slots, with one control byte per slot packed eight
 * to a word in a. A control byte is 0x80 for an empty slot, 0xFE for a deleted one, 0xFF for the
 * sentinel after the last slot, and below 0x80 (seven bits of the hash) for a full one. The
 * capacity is 0 or 2^n - 1; the words cover capacity + 1 + 7 bytes, as the slot scan expects.
 */
public final class ScatterSet implements Iterable<Object> {

    private static final long EMPTY = 0x80L;
    private static final long DELETED = 0xFEL;
    private static final long SENTINEL = 0xFFL;

    public long[] a;
    public Object[] b;
    private int capacity;

    public ScatterSet() {
        a = new long[]{0x8080808080808000L | SENTINEL};
        b = new Object[0];
    }

    /** Adds element; false when it is already there. */
    public boolean add(Object element) {
        int hash = hash(element);
        int free = -1;
        for (int probe = 0; probe < capacity; probe++) {
            int i = (hash >>> 7) % capacity + probe;
            if (i >= capacity) {
                i -= capacity;
            }
            long control = control(i);
            if (control == (hash & 0x7F) && Objects.equals(b[i], element)) {
                return false;
            }
            if (control >= EMPTY && free == -1) {
                free = i;
            }
            if (control == EMPTY) {
                break;
            }
        }
        if (free == -1) {
            grow();
            return add(element);
        }
        setControl(free, hash & 0x7F);
        b[free] = element;
        return true;
    }

    /** Empties slot index, which must be full. */
    public void removeAt(int index) {
        if (control(index) >= EMPTY) {
            throw new IllegalStateException("slot " + index + " is not full");
        }
        setControl(index, DELETED);
        b[index] = null;
    }

    @Override
    public ScatterSetIterator iterator() {
        return new ScatterSetIterator(this);
    }

    private static int hash(Object element) {
        int h = Objects.hashCode(element) * 0xCC9E2D51;
        return h ^ h << 16;
    }

    private long control(int index) {
        return a[index >> 3] >>> ((index & 7) << 3) & 0xFF;
    }

    private void setControl(int index, long value) {
        int shift = (index & 7) << 3;
        a[index >> 3] = a[index >> 3] & ~(0xFFL << shift) | value << shift;
    }

    private void grow() {
        Object[] old = b;
        long[] oldControls = a;
        capacity = capacity == 0 ? 7 : capacity * 2 + 1;
        a = new long[(capacity + 15) >> 3];
        Arrays.fill(a, 0x8080808080808080L);
        b = new Object[capacity];
        setControl(capacity, SENTINEL);
        for (int i = 0; i < old.length; i++) {
            if ((oldControls[i >> 3] >>> ((i & 7) << 3) & 0xFF) < EMPTY) {
                add(old[i]);
            }
        }
    }
}
