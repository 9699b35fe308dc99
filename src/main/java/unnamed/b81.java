package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * An RGB colour space: primaries h (xy pairs), white point d, value range e..f, the optical to
 * electronic curve l and its inverse o, and g, the curve's parameters when it is parametric.
 */
public final class b81 extends yl {

    public final float[] h;
    public final et1 d;
    public final float[] transform;
    public final DoubleUnaryOperator l;
    public final DoubleUnaryOperator o;
    public final float e;
    public final float f;
    public final bo1 g;

    public b81(String name, float[] primaries, et1 whitePoint, float[] transform, DoubleUnaryOperator oetf,
            DoubleUnaryOperator eotf, float min, float max, bo1 transferParameters, int id) {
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
