package unnamed;

import java.util.function.DoubleUnaryOperator;

/** Hands a RgbColorSpace curve to the platform: kind 0 the OETF, kind 1 the EOTF. */
public final class PlatformCurveAdapter implements DoubleUnaryOperator {

    private final DoubleUnaryOperator curve;
    public final int kind;

    public PlatformCurveAdapter(DoubleUnaryOperator curve, int kind) {
        this.curve = curve;
        this.kind = kind;
    }

    @Override
    public double applyAsDouble(double x) {
        return curve.applyAsDouble(x);
    }
}
