/*
 * Presents one of two iterators behind a single Iterator, chosen by the constructor. Mode 0 walks
 * a map builder's entries and supports removal; mode 1 walks a read-only list's items and rejects
 * removal. Every method switches on mode to cast the delegate and forward to it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ModeIterator implements Iterator, MappedMarker {

    public final int mode;
    public final Iterator delegate;

    public ModeIterator(MapBuilder builder) {
        this.mode = 0;
        // Eight node iterators, each pointing back at this wrapper, are handed to the entries
        // iterator.
        NodeIterator[] nodeIterators = new NodeIterator[8];
        for (int i = 0; i < 8; i++) {
            nodeIterators[i] = new EntryNodeIterator(this);
        }
        this.delegate = new BuilderEntriesIterator(builder, nodeIterators);
    }

    public ModeIterator(ReadOnlyList list) {
        this.mode = 1;
        this.delegate = list.items.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // Mode 0 reads the entries iterator's hasMore field rather than calling its
                // hasNext.
                return ((BuilderEntriesIterator) this.delegate).hasMore;
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                return (Map.Entry) ((BuilderEntriesIterator) this.delegate).next();
            default:
                return (ListItem) this.delegate.next();
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                ((BuilderEntriesIterator) this.delegate).remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
