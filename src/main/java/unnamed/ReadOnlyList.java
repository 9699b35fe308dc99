package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list that cannot change; its iterator's remove() throws. */
public final class ReadOnlyList implements Iterable<Object> {

    public final List<ListItem> items;

    public ReadOnlyList(List<ListItem> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    @Override
    public ModeIterator iterator() {
        return new ModeIterator(this);
    }
}
