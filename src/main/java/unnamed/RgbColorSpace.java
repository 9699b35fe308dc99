package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * An RGB colour space: primaries h (xy pairs), white point d, value range e..f, the optical to
 * electronic curve l and its inverse o, and g, the curve's parameters when it is parametric.
 */
public final class RgbColorSpace extends NamedColorSpace {

    public final float[] h;
    public final WhitePoint d;
    public final float[] transform;
    public final DoubleUnaryOperator l;
    public final DoubleUnaryOperator o;
    public final float e;
    public final float f;
    public final TransferParameters g;

    public RgbColorSpace(String name, float[] primaries, WhitePoint whitePoint, float[] transform, DoubleUnaryOperator oetf,
            DoubleUnaryOperator eotf, float min, float max, TransferParameters transferParameters, int id) {
        super(name, id);
        this.h = primaries;
        this.d = whitePoint;
        this.transform = transform;
        this.l = oetf;
        this.o = eotf;
        this.e = min;
        this.f = max;
        this.g = transferParameters;
    }
}
