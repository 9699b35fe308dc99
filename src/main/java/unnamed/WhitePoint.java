package unnamed;

/** A white point as CIE xy chromaticity. */
public final class WhitePoint {

    public final float x;
    public final float y;

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The same point as XYZ tristimulus values with Y = 1. */
    public float[] a() {
        return new float[]{x / y, 1f, (1f - x - y) / y};
    }
}
