/*
 * Builds each constant once, at class load, from the platform ColorSpace of the same name. The RGB
 * spaces copy their name, primaries, white point, transform, transfer curves, range, parametric
 * curve and id. The two CIE spaces carry only a name and id.
 */
package unnamed;

import android.graphics.ColorSpace;

/** The named colour spaces, built from the platform's definitions of the same names. */
public final class cm {

    public static final RgbColorSpace c = rgb(ColorSpace.Named.SRGB);
    public static final RgbColorSpace d = rgb(ColorSpace.Named.LINEAR_SRGB);
    public static final RgbColorSpace e = rgb(ColorSpace.Named.EXTENDED_SRGB);
    public static final RgbColorSpace f = rgb(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
    public static final RgbColorSpace g = rgb(ColorSpace.Named.BT709);
    public static final RgbColorSpace h = rgb(ColorSpace.Named.BT2020);
    public static final RgbColorSpace i = rgb(ColorSpace.Named.DCI_P3);
    public static final RgbColorSpace j = rgb(ColorSpace.Named.DISPLAY_P3);
    public static final RgbColorSpace k = rgb(ColorSpace.Named.NTSC_1953);
    public static final RgbColorSpace l = rgb(ColorSpace.Named.SMPTE_C);
    public static final RgbColorSpace m = rgb(ColorSpace.Named.ADOBE_RGB);
    public static final RgbColorSpace n = rgb(ColorSpace.Named.PRO_PHOTO_RGB);
    public static final RgbColorSpace o = rgb(ColorSpace.Named.ACES);
    public static final RgbColorSpace p = rgb(ColorSpace.Named.ACESCG);
    public static final NamedColorSpace q = other(ColorSpace.Named.CIE_XYZ);
    public static final NamedColorSpace r = other(ColorSpace.Named.CIE_LAB);

    private cm() {
    }

    private static RgbColorSpace rgb(ColorSpace.Named named) {
        // For every name passed to rgb here, the platform space is an RGB space, so the cast
        // holds.
        ColorSpace.Rgb space = (ColorSpace.Rgb) ColorSpace.get(named);
        float[] whitePoint = space.getWhitePoint();
        // The platform returns null when the transfer functions are not parametric, and that null
        // is kept.
        ColorSpace.Rgb.TransferParameters p = space.getTransferParameters();
        // p.g goes first because TransferParameters takes the exponent first. Its fields end up as
        // a = g and b..g = a..f.
        TransferParameters parameters = p == null ? null : new TransferParameters(p.g, p.a, p.b, p.c, p.d, p.e, p.f);
        // The white point arrives as xy chromaticity, so only its first two entries are used. The
        // range comes from component 0 alone, and the two curve wrappers are built with selectors
        // 0 and 1.
        return new RgbColorSpace(space.getName(), space.getPrimaries(), new WhitePoint(whitePoint[0], whitePoint[1]),
                space.getTransform(), new PlatformTransferCurve(space, 0), new PlatformTransferCurve(space, 1), space.getMinValue(0),
                space.getMaxValue(0), parameters, space.getId());
    }

    /**
     * XYZ and Lab are not RGB spaces, so only the name and id are kept.
     */
    private static NamedColorSpace other(ColorSpace.Named named) {
        ColorSpace space = ColorSpace.get(named);
        return new NamedColorSpace(space.getName(), space.getId());
    }
}
