package unnamed;

/** A packed TextUnit: the unit type in bits 32..39, the float value in the low 32 bits. */
public final class TextUnitValues {

    private TextUnitValues() {
    }

    public static long rawType(long packed) {
        return packed & 0xFF00000000L;
    }

    public static float value(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }
}
