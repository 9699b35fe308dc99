package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's list helpers, for Java callers. */
public final class ListsKt {
    private ListsKt() {}

    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}
