package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Kotlin's setOf (insertion order kept), for Java callers. */
public final class SetUtils {
    private SetUtils() {}

    public static Set setOf(Object[] items) {
        return SetsKt.setOf(items);
    }
}
