package unnamed;

/** A packed colour as Compose packs it: an sRGB colour is its ARGB in the high 32 bits; 16 is unspecified. */
public final class ColorValue {
    /** Black. */
    public static final long DEFAULT = 0xFF000000L << 32;

    public final long packed;

    public ColorValue(long packed) {
        this.packed = packed;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ColorValue && ((ColorValue) obj).packed == packed;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(packed);
    }
}
