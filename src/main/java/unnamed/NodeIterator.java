package unnamed;

/** Walks the slots of one trie node, and the entry chain of a slot, for BuilderEntriesIterator. */
abstract class NodeIterator {

    private Object[] node;
    private int index;
    /** The entry advance() last stopped at, or null. */
    MapBuilder.Node entry;

    final void reset(Object[] node) {
        this.node = node;
        this.index = -1;
        this.entry = null;
    }

    /** Moves to the next entry or child node of this node and returns it; null at the end. */
    final Object advance() {
        if (entry != null && entry.next != null) {
            entry = entry.next;
            return entry;
        }
        entry = null;
        while (++index < node.length) {
            Object here = node[index];
            if (here instanceof MapBuilder.Node) {
                entry = (MapBuilder.Node) here;
                return entry;
            }
            if (here != null) {
                return here;
            }
        }
        return null;
    }

    /** What the walk yields for the current entry. */
    abstract Object current();
}
