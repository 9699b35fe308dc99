package unnamed;

/** Unpacks a packed offset: x in the high 32 bits, y in the low 32 bits, each a float. */
public final class Duration {

    private Duration() {
    }

    public static float x(long packed) {
        return Float.intBitsToFloat((int) (packed >>> 32));
    }

    public static float y(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }
}
