/*
 * Converts color spaces between this library's NamedColorSpace objects and
 * android.graphics.ColorSpace, in both directions. Sixteen named spaces are matched one by one
 * against fields of cm, with the same pairings in both methods, so a named space converted there
 * and back returns the same cm field. Other RGB spaces are rebuilt from their primaries, white
 * point, transfer functions and value range. Anything else falls back to the SRGB pairing.
 */
package unnamed;

import android.graphics.ColorSpace;

import kotlin.jvm.internal.Intrinsics;

public abstract class ColorSpaceMapper {
    /**
     * Each test uses Intrinsics.areEqual, so equals decides the match, and the checks run in order
     * with the first match winning.
     */
    public static final ColorSpace toAndroidColorSpace(NamedColorSpace colorSpace) {
        if (Intrinsics.areEqual(colorSpace, cm.c)) {
            return ColorSpace.get(ColorSpace.Named.SRGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.o)) {
            return ColorSpace.get(ColorSpace.Named.ACES);
        }
        if (Intrinsics.areEqual(colorSpace, cm.p)) {
            return ColorSpace.get(ColorSpace.Named.ACESCG);
        }
        if (Intrinsics.areEqual(colorSpace, cm.m)) {
            return ColorSpace.get(ColorSpace.Named.ADOBE_RGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.h)) {
            return ColorSpace.get(ColorSpace.Named.BT2020);
        }
        if (Intrinsics.areEqual(colorSpace, cm.g)) {
            return ColorSpace.get(ColorSpace.Named.BT709);
        }
        if (Intrinsics.areEqual(colorSpace, cm.r)) {
            return ColorSpace.get(ColorSpace.Named.CIE_LAB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.q)) {
            return ColorSpace.get(ColorSpace.Named.CIE_XYZ);
        }
        if (Intrinsics.areEqual(colorSpace, cm.i)) {
            return ColorSpace.get(ColorSpace.Named.DCI_P3);
        }
        if (Intrinsics.areEqual(colorSpace, cm.j)) {
            return ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        }
        if (Intrinsics.areEqual(colorSpace, cm.e)) {
            return ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.f)) {
            return ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.d)) {
            return ColorSpace.get(ColorSpace.Named.LINEAR_SRGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.k)) {
            return ColorSpace.get(ColorSpace.Named.NTSC_1953);
        }
        if (Intrinsics.areEqual(colorSpace, cm.n)) {
            return ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB);
        }
        if (Intrinsics.areEqual(colorSpace, cm.l)) {
            return ColorSpace.get(ColorSpace.Named.SMPTE_C);
        }
        if (!(colorSpace instanceof RgbColorSpace)) {
            return ColorSpace.get(ColorSpace.Named.SRGB);
        }
        RgbColorSpace rgb = (RgbColorSpace) colorSpace;
        float[] whitePointXyz = rgb.d.a();
        TransferParameters transferFunction = rgb.g;
        // Android takes the parameters in the order a through g, while TransferParameters keeps g in field a.
        // This ordering must mirror the reverse mapping below.
        ColorSpace.Rgb.TransferParameters transferParameters = transferFunction != null ? new ColorSpace.Rgb.TransferParameters(transferFunction.b, transferFunction.c, transferFunction.d, transferFunction.e, transferFunction.f, transferFunction.g, transferFunction.a) : null;
        // When transfer parameters exist, the platform builds its curves from them. Otherwise
        // rgb.l and rgb.o are wrapped by PlatformCurveAdapter with selectors 0 and 1 and passed as
        // the OETF and EOTF, with rgb.e and rgb.f as the minimum and maximum. colorSpace.a is the
        // name and rgb.h the primaries.
        return transferParameters != null ? new ColorSpace.Rgb(colorSpace.a, rgb.h, whitePointXyz, transferParameters) : new ColorSpace.Rgb(colorSpace.a, rgb.h, whitePointXyz, new PlatformCurveAdapter(rgb.l, 0), new PlatformCurveAdapter(rgb.o, 1), rgb.e, rgb.f);
    }

    public static final NamedColorSpace fromAndroidColorSpace(ColorSpace colorSpace) {
        // A named platform space reports an id equal to its Named ordinal, which is what each of
        // these comparisons relies on.
        int id = colorSpace.getId();
        if (id == ColorSpace.Named.SRGB.ordinal()) {
            return cm.c;
        }
        if (id == ColorSpace.Named.ACES.ordinal()) {
            return cm.o;
        }
        if (id == ColorSpace.Named.ACESCG.ordinal()) {
            return cm.p;
        }
        if (id == ColorSpace.Named.ADOBE_RGB.ordinal()) {
            return cm.m;
        }
        if (id == ColorSpace.Named.BT2020.ordinal()) {
            return cm.h;
        }
        if (id == ColorSpace.Named.BT709.ordinal()) {
            return cm.g;
        }
        if (id == ColorSpace.Named.CIE_LAB.ordinal()) {
            return cm.r;
        }
        if (id == ColorSpace.Named.CIE_XYZ.ordinal()) {
            return cm.q;
        }
        if (id == ColorSpace.Named.DCI_P3.ordinal()) {
            return cm.i;
        }
        if (id == ColorSpace.Named.DISPLAY_P3.ordinal()) {
            return cm.j;
        }
        if (id == ColorSpace.Named.EXTENDED_SRGB.ordinal()) {
            return cm.e;
        }
        if (id == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal()) {
            return cm.f;
        }
        if (id == ColorSpace.Named.LINEAR_SRGB.ordinal()) {
            return cm.d;
        }
        if (id == ColorSpace.Named.NTSC_1953.ordinal()) {
            return cm.k;
        }
        if (id == ColorSpace.Named.PRO_PHOTO_RGB.ordinal()) {
            return cm.n;
        }
        if (id != ColorSpace.Named.SMPTE_C.ordinal()) {
            // An unknown platform space that is not RGB maps to cm.c.
            if (!(colorSpace instanceof ColorSpace.Rgb)) {
                return cm.c;
            }
            ColorSpace.Rgb rgb = (ColorSpace.Rgb) colorSpace;
            ColorSpace.Rgb.TransferParameters transferParameters = rgb.getTransferParameters();
            // A three-value white point is normalized to xy chromaticity by dividing by the sum.
            // For example, (0.9505, 1.0, 1.089) sums to 3.0395, giving x ≈ 0.3127 and y ≈ 0.3290.
            // Two values pass through unchanged as x and y.
            WhitePoint whitePoint = rgb.getWhitePoint().length == 3 ? new WhitePoint(rgb.getWhitePoint()[0] / (rgb.getWhitePoint()[0] + rgb.getWhitePoint()[1] + rgb.getWhitePoint()[2]), rgb.getWhitePoint()[1] / (rgb.getWhitePoint()[0] + rgb.getWhitePoint()[1] + rgb.getWhitePoint()[2])) : new WhitePoint(rgb.getWhitePoint()[0], rgb.getWhitePoint()[1]);
            // Transfer parameters are reordered with g placed first, the inverse of the order used
            // when converting to the platform. Both curves are read back through
            // PlatformTransferCurve, the range comes from component 0, and the platform id is
            // kept.
            return new RgbColorSpace(rgb.getName(), rgb.getPrimaries(), whitePoint, rgb.getTransform(), new PlatformTransferCurve(colorSpace, 0), new PlatformTransferCurve(colorSpace, 1), colorSpace.getMinValue(0), colorSpace.getMaxValue(0), transferParameters != null ? new TransferParameters(transferParameters.g, transferParameters.a, transferParameters.b, transferParameters.c, transferParameters.d, transferParameters.e, transferParameters.f) : null, rgb.getId());
        }
        return cm.l;
    }
}
