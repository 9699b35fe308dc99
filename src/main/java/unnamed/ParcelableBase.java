package unnamed;

import android.os.Parcelable;

/** A Parcelable written field by field with numbered-field headers (ComposeUtils); it has no file descriptors. */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
