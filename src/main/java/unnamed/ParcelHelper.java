package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes parcelables behind a presence flag. */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    /** The flags handed to writeToParcel. */
    public static final int INIT_FLAG = 0;

    /** Writes 1 and the value, or 0 for null. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, INIT_FLAG);
    }
}
