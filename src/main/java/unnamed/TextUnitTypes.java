package unnamed;

/** TextUnit raw types: 0 unspecified, 1L << 32 sp, 2L << 32 em. */
public final class TextUnitTypes {

    private TextUnitTypes() {
    }

    public static boolean same(long type, long other) {
        return type == other;
    }
}
