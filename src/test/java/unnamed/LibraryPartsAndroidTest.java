/*
 * Checks under Robolectric that ColorSpaceMapper converts platform color spaces to its own form
 * and back, and that NamedVersion and SavedState subclasses survive a write to a Parcel and a read
 * through their CREATOR. The two helpers do the shared work. roundTrip sends an Rgb space through
 * both mapper directions. reparcel writes any Parcelable, rewinds the parcel and reads it back
 * with the given creator. The tests share only the constant primaries and white point, and each
 * builds its own values from them.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.ColorSpace;
import android.os.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsAndroidTest {
    /**
     * RGB holds the red, green and blue primaries as three xy pairs. D65 is the matching white
     * point as one xy pair. Both feed the Rgb constructors in the round-trip test.
     */
    static final float[] RGB = {0.64f, 0.33f, 0.3f, 0.6f, 0.15f, 0.06f};
    static final float[] D65 = {0.3127f, 0.329f};

    @Test public void namedSpacesMapBothWaysOthersFallBackToSrgb() {
        // For each named space up to CIE_LAB, mapping to the library form and back must return the
        // very instance ColorSpace.get hands out, which assertSame checks by identity.
        for (ColorSpace.Named named : ColorSpace.Named.values()) {
            if (named.ordinal() > ColorSpace.Named.CIE_LAB.ordinal()) continue; // newer than the mapper
            ColorSpace platform = ColorSpace.get(named);
            assertSame(platform, ColorSpaceMapper.toAndroidColorSpace(ColorSpaceMapper.fromAndroidColorSpace(platform)));
        }
        // OK_LAB is skipped by the loop, so it gets its own check: it must map to the exact object
        // cm.c. An unknown NamedColorSpace with id 99 must fall back to the platform SRGB
        // instance.
        assertSame(cm.c, ColorSpaceMapper.fromAndroidColorSpace(ColorSpace.get(ColorSpace.Named.OK_LAB)));
        assertSame(ColorSpace.get(ColorSpace.Named.SRGB), ColorSpaceMapper.toAndroidColorSpace(new NamedColorSpace("Oklab", 99)));
    }

    /**
     * Casts the result to Rgb, so a mapper result of any other ColorSpace type fails the test with
     * ClassCastException.
     */
    static ColorSpace.Rgb roundTrip(ColorSpace.Rgb space) {
        return (ColorSpace.Rgb) ColorSpaceMapper.toAndroidColorSpace(ColorSpaceMapper.fromAndroidColorSpace(space));
    }

    @Test public void customRgbSpacesRoundTrip() {
        // A parametric transfer function. The round trip must keep the parameters equal and the
        // primaries within 1e-6.
        ColorSpace.Rgb.TransferParameters params = new ColorSpace.Rgb.TransferParameters(0.9, 0.1, 0.08, 0.04, 0, 0, 2.4);
        ColorSpace.Rgb back = roundTrip(new ColorSpace.Rgb("Params", RGB, D65, params));
        assertEquals(params, back.getTransferParameters());
        assertArrayEquals(RGB, back.getPrimaries(), 1e-6f);

        // Plain lambda curves have no parameters, so getTransferParameters must be null while both
        // functions still compute: the OETF gives sqrt(0.25) = 0.5, the EOTF gives 1.5 * 1.5 =
        // 2.25, and the range is 0 to 2.
        back = roundTrip(new ColorSpace.Rgb("Curves", RGB, D65, x -> Math.sqrt(x), x -> x * x, 0f, 2f));
        assertNull(back.getTransferParameters());
        assertEquals(0.5, back.getOetf().applyAsDouble(0.25), 1e-9);
        assertEquals(2.25, back.getEotf().applyAsDouble(1.5), 1e-9);
        assertArrayEquals(D65, back.getWhitePoint(), 1e-5f);
    }

    static <T> T reparcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written. Without it the read
        // would begin past the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test public void namedVersionEqualityTextAndParcel() {
        // This constructor takes the version first and the name last, with -1 between them. It
        // must equal the (name, version) form and hash the same. A null name must also survive the
        // parcel.
        NamedVersion v = new NamedVersion(5, -1, "a");
        assertEquals(new NamedVersion("a", 5), v);
        assertEquals(new NamedVersion("a", 5).hashCode(), v.hashCode());
        assertEquals("NamedVersion{name=a, version=5}", v.toString());
        assertEquals(v, reparcel(v, NamedVersion.CREATOR));
        assertEquals(new NamedVersion(null, 7L), reparcel(new NamedVersion(null, 7L), NamedVersion.CREATOR));
    }

    /**
     * A minimal SavedState subclass. It writes the super fields first and then one int, and its
     * Parcel constructor reads them in that same order.
     */
    public static class TestState extends SavedState {
        final int value;
        TestState(Parcelable superState, int value) { super(superState); this.value = value; }
        TestState(Parcel in) { super(in, TestState.class.getClassLoader()); value = in.readInt(); }
        @Override public void writeToParcel(Parcel dest, int flags) { super.writeToParcel(dest, flags); dest.writeInt(value); }
        public static final Parcelable.Creator<TestState> CREATOR = new Parcelable.Creator<TestState>() {
            public TestState createFromParcel(Parcel in) { return new TestState(in); }
            public TestState[] newArray(int size) { return new TestState[size]; }
        };
    }

    @Test public void savedStateRules() {
        // SavedState rejects a null super state, stores EMPTY_STATE as null, and hands EMPTY_STATE
        // back after a parcel round trip. A nested TestState comes back as the super state with
        // its own value, 2 under 3.
        assertThrows(IllegalArgumentException.class, () -> new TestState(null, 1));
        TestState empty = new TestState(SavedState.EMPTY_STATE, 1);
        assertNull(empty.superState);
        assertSame(SavedState.EMPTY_STATE, reparcel(empty, TestState.CREATOR).superState);
        TestState read = reparcel(new TestState(new TestState(SavedState.EMPTY_STATE, 2), 3), TestState.CREATOR);
        assertEquals(3, read.value);
        assertEquals(2, ((TestState) read.superState).value);
        Parcel parcel = Parcel.obtain(); // SavedState.CREATOR reads EMPTY_STATE back
        parcel.writeParcelable(SavedState.EMPTY_STATE, 0);
        parcel.setDataPosition(0);
        // readParcelable with a null loader must yield the same EMPTY_STATE instance, checked by
        // identity.
        assertSame(SavedState.EMPTY_STATE, parcel.readParcelable(null));
    }
}
