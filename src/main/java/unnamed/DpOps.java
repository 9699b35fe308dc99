package unnamed;

/** Dp values (floats). */
public final class DpOps {
    private DpOps() {}

    /** Equality as a Dp value class has it: the floats compared bitwise, so NaN equals NaN. */
    public static boolean same(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
