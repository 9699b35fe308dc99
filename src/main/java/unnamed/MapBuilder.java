package unnamed;

import java.util.Objects;

/**
 * A mutable hash trie map. Each level of nodes takes four bits of the key's hash, so eight levels
 * use all 32; keys whose whole hashes are equal share a chain in the deepest node. A slot holds
 * null, a child node (Object[]) or an entry chain (Node).
 */
public final class MapBuilder {

    static final int LEVELS = 8;
    static final int WIDTH = 16;

    static final class Node {
        final Object key;
        final int hash;
        Object value;
        Node next;

        Node(Object key, int hash, Object value) {
            this.key = key;
            this.hash = hash;
            this.value = value;
        }
    }

    final Object[] root = new Object[WIDTH];
    int size;
    /** Counts added and removed keys, so iterators notice changes they did not make. */
    int modCount;

    static int slot(int hash, int level) {
        return hash >>> (level * 4) & (WIDTH - 1);
    }

    public int size() {
        return size;
    }

    /** Returns the value key had, or null. */
    public Object put(Object key, Object value) {
        int hash = Objects.hashCode(key);
        Object[] node = root;
        for (int level = 0; ; level++) {
            int i = slot(hash, level);
            Object here = node[i];
            if (here instanceof Object[]) {
                node = (Object[]) here;
                continue;
            }
            for (Node entry = (Node) here; entry != null; entry = entry.next) {
                if (entry.hash == hash && Objects.equals(entry.key, key)) {
                    Object old = entry.value;
                    entry.value = value;
                    return old;
                }
            }
            if (here == null || level == LEVELS - 1) {
                Node added = new Node(key, hash, value);
                added.next = (Node) here;
                node[i] = added;
                size++;
                modCount++;
                return null;
            }
            // Another key's entry holds the slot: move it one level down and go on there.
            Object[] child = new Object[WIDTH];
            child[slot(((Node) here).hash, level + 1)] = here;
            node[i] = child;
            node = child;
        }
    }

    /** Returns the value key had, or null. */
    public Object remove(Object key) {
        int hash = Objects.hashCode(key);
        Object[] node = root;
        for (int level = 0; level < LEVELS; level++) {
            int i = slot(hash, level);
            Object here = node[i];
            if (here instanceof Object[]) {
                node = (Object[]) here;
                continue;
            }
            Node previous = null;
            for (Node entry = (Node) here; entry != null; previous = entry, entry = entry.next) {
                if (entry.hash == hash && Objects.equals(entry.key, key)) {
                    if (previous == null) {
                        node[i] = entry.next;
                    } else {
                        previous.next = entry.next;
                    }
                    size--;
                    modCount++;
                    return entry.value;
                }
            }
            return null;
        }
        return null;
    }

    /** The entries, in trie order; remove() removes from this map. */
    public ModeIterator entryIterator() {
        return new ModeIterator(this);
    }
}
