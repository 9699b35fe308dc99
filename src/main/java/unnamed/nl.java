package unnamed;

import java.util.Collection;

/** Collection size helper of the collections library. */
public final class nl {
    private nl() {}

    /** The collection's size, or 10 for other iterables. */
    public static int l0(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
