package unnamed;

import java.util.Comparator;

/**
 * Node orders by kind. Kind 8, the only one used, sorts layout nodes by depth, then by identity
 * hash so that distinct nodes of one depth stay apart.
 */
public final class ComparatorImpl implements Comparator<LayoutNodeRef> {

    public static final int BY_DEPTH = 8;

    private final int kind;

    public ComparatorImpl(int kind) {
        if (kind != BY_DEPTH) Errors.fail("Unknown comparator kind " + kind);
        this.kind = kind;
    }

    @Override public int compare(LayoutNodeRef a, LayoutNodeRef b) {
        int byDepth = Integer.compare(a.depth, b.depth);
        if (byDepth != 0) return byDepth;
        return Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }
}
