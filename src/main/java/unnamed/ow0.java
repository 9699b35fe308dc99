package unnamed;

/** List helpers of the collections library. */
public final class ow0 {
    private ow0() {}

    /** Makes the builder read-only and returns it (ListBuilder.build). */
    public static <E> om0<E> m(om0<E> builder) {
        builder.readOnly = true;
        return builder;
    }
}
