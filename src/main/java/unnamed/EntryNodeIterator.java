/*
 * Yields each current node's key and value as a fresh map entry. Calling setValue on that entry
 * also puts the new value into the builder behind the owner's delegate, so the edit reaches the
 * map being built.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

/** Yields entries; setValue on one writes through to the owner's map. */
final class EntryNodeIterator extends NodeIterator {

    private final ModeIterator owner;

    EntryNodeIterator(ModeIterator owner) {
        this.owner = owner;
    }

    @Override
    Map.Entry<Object, Object> current() {
        return new AbstractMap.SimpleEntry<Object, Object>(entry.key, entry.value) {
            @Override
            public Object setValue(Object value) {
                ((BuilderEntriesIterator) owner.delegate).builder.put(getKey(), value);
                return super.setValue(value);
            }
        };
    }
}
