package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's list helpers, for Java callers. */
public final class ListsKt {
    private ListsKt() {}

    /** The ripple's alpha set for the default style. */
    public static final RippleAlphaSet DEFAULT_RIPPLE_ALPHA = new RippleAlphaSet(0.16f, 0.1f, 0.08f, 0.1f);

    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}
