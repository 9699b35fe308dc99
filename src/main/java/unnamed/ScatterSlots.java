package unnamed;

import androidx.collection.ScatterSet;

/** Reads a scatter set's slot arrays, which Kotlin sees as internal. */
final class ScatterSlots {
    private ScatterSlots() {}

    static long[] metadata(ScatterSet<?> set) {
        return set.metadata;
    }

    static Object[] elements(ScatterSet<?> set) {
        return set.elements;
    }
}
