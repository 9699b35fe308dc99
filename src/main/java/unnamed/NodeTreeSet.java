package unnamed;

import java.util.Comparator;
import java.util.TreeSet;

/** Kind 5's payload: layout nodes kept in depth order. */
public class NodeTreeSet extends TreeSet<LayoutNodeRef> {

    public NodeTreeSet(Comparator<LayoutNodeRef> comparator) {
        super(comparator);
    }
}
