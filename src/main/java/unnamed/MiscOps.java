package unnamed;

/** Small arithmetic shared by several classes. */
public final class MiscOps {

    private MiscOps() {
    }

    /** The ordinal of an enum stored as an int, where 0 is null and n is ordinal n - 1. */
    public static int ordinalOf(int value) {
        if (value == 0) throw new NullPointerException("enum value is null");
        return value - 1;
    }

    /** One step of a 31-based hash: (hash of f + acc) * factor. */
    public static int mixFloatHash(float f, int acc, int factor) {
        return (Float.hashCode(f) + acc) * factor;
    }
}
