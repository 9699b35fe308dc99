package unnamed;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

/** The curve of a platform RGB space: kind 0 its OETF, kind 1 its EOTF. */
public final class PlatformTransferCurve implements DoubleUnaryOperator {

    private final ColorSpace.Rgb space;
    private final int kind;

    public PlatformTransferCurve(ColorSpace space, int kind) {
        this.space = (ColorSpace.Rgb) space;
        this.kind = kind;
    }

    @Override
    public double applyAsDouble(double x) {
        return kind == 0 ? space.getOetf().applyAsDouble(x) : space.getEotf().applyAsDouble(x);
    }
}
