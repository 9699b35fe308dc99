package unnamed;

import android.os.Parcelable;

/** A Parcelable written field by field with SafeParcel headers; it has no file descriptors. */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
