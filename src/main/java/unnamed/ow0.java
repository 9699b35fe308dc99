package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers of the collections library. */
public final class ow0 {
    private ow0() {}

    /** Makes the builder read-only and returns it (ListBuilder.build). */
    public static <E> om0<E> m(om0<E> builder) {
        builder.readOnly = true;
        return builder;
    }

    /** listOf(element). */
    public static <T> List<T> K(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Thrown when an index counted in an Int overflows. */
    public static void f0() {
        CollectionsKt.throwIndexOverflow();
    }
}
