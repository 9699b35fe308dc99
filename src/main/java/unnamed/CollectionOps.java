package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection helpers of the Kotlin stdlib. */
public final class CollectionOps {
    private CollectionOps() {}

    /** A read-only copy of the elements (the empty list for none). */
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
