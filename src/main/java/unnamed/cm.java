package unnamed;

import android.graphics.ColorSpace;

/** The named colour spaces, built from the platform's definitions of the same names. */
public final class cm {

    public static final b81 c = rgb(ColorSpace.Named.SRGB);
    public static final b81 d = rgb(ColorSpace.Named.LINEAR_SRGB);
    public static final b81 e = rgb(ColorSpace.Named.EXTENDED_SRGB);
    public static final b81 f = rgb(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
    public static final b81 g = rgb(ColorSpace.Named.BT709);
    public static final b81 h = rgb(ColorSpace.Named.BT2020);
    public static final b81 i = rgb(ColorSpace.Named.DCI_P3);
    public static final b81 j = rgb(ColorSpace.Named.DISPLAY_P3);
    public static final b81 k = rgb(ColorSpace.Named.NTSC_1953);
    public static final b81 l = rgb(ColorSpace.Named.SMPTE_C);
    public static final b81 m = rgb(ColorSpace.Named.ADOBE_RGB);
    public static final b81 n = rgb(ColorSpace.Named.PRO_PHOTO_RGB);
    public static final b81 o = rgb(ColorSpace.Named.ACES);
    public static final b81 p = rgb(ColorSpace.Named.ACESCG);
    public static final yl q = other(ColorSpace.Named.CIE_XYZ);
    public static final yl r = other(ColorSpace.Named.CIE_LAB);

    private cm() {
    }

    private static b81 rgb(ColorSpace.Named named) {
        ColorSpace.Rgb space = (ColorSpace.Rgb) ColorSpace.get(named);
        float[] whitePoint = space.getWhitePoint();
        ColorSpace.Rgb.TransferParameters p = space.getTransferParameters();
        bo1 parameters = p == null ? null : new bo1(p.g, p.a, p.b, p.c, p.d, p.e, p.f);
        return new b81(space.getName(), space.getPrimaries(), new et1(whitePoint[0], whitePoint[1]),
                space.getTransform(), new am(space, 0), new am(space, 1), space.getMinValue(0),
                space.getMaxValue(0), parameters, space.getId());
    }

    private static yl other(ColorSpace.Named named) {
        ColorSpace space = ColorSpace.get(named);
        return new yl(space.getName(), space.getId());
    }
}
