package unnamed;

/**
 * Parameters of an ICC parametric transfer curve: a is the exponent g, b to g hold the
 * coefficients a to f (Y = (aX + b)^g + e for X >= d, else cX + f).
 */
public final class TransferParameters {

    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;
    public final double g;

    public TransferParameters(double gamma, double a, double b, double c, double d, double e, double f) {
        this.a = gamma;
        this.b = a;
        this.c = b;
        this.d = c;
        this.e = d;
        this.f = e;
        this.g = f;
    }
}
