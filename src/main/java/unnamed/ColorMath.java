package unnamed;

/** Arithmetic on packed sRGB colours (colour space id 0 in the low 6 bits). */
public final class ColorMath {
    private ColorMath() {}

    /** Relative luminance, 0..1, from the linear components. */
    public static float luminance(long packed) {
        int argb = argb(packed);
        double r = linear((argb >> 16) & 0xff);
        double g = linear((argb >> 8) & 0xff);
        double b = linear(argb & 0xff);
        return (float) Math.max(0, Math.min(1, 0.2126 * r + 0.7152 * g + 0.0722 * b));
    }

    /** The colour as an ARGB int with its alpha replaced. */
    public static int withAlpha(long packed, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (a << 24) | (argb(packed) & 0xffffff);
    }

    private static int argb(long packed) {
        if ((packed & 0x3f) != 0) {
            throw new IllegalArgumentException("not an sRGB colour: " + packed);
        }
        return (int) (packed >>> 32);
    }

    private static double linear(int component) {
        double c = component / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
