/*
 * Rebuilds a NamedVersion from a parcel object of numbered fields. It reads the object's end
 * position, then reads field headers until that end. Fields 1 to 3 are kept and all others are
 * skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads numbered-field parcel objects (ComposeUtils) back; kind 4 makes NamedVersion. */
public final class ParcelCreator implements Parcelable.Creator<NamedVersion> {

    public ParcelCreator(int kind) {
        // Only kind 4 is accepted; any other kind throws at construction.
        if (kind != 4) {
            throw new IllegalArgumentException("Unknown parcel kind " + kind);
        }
    }

    @Override
    public NamedVersion createFromParcel(Parcel parcel) {
        int end = ComposeUtils.readObjectEnd(parcel);
        String name = null;
        int versionCode = 0;
        // These are the values for missing fields: null name, code 0, version -1.
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field; the whole header goes to the reader
            // or to skip.
            switch (header & 0xFFFF) {
                case 1:
                    name = ComposeUtils.readString(parcel, header);
                    break;
                case 2:
                    versionCode = ComposeUtils.readInt(parcel, header);
                    break;
                case 3:
                    version = ComposeUtils.readLong(parcel, header);
                    break;
                default:
                    ComposeUtils.skip(parcel, header);
            }
        }
        // A field read that runs beyond end leaves the position past it, and that case is rejected
        // here.
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
        return new NamedVersion(versionCode, version, name);
    }

    @Override
    public NamedVersion[] newArray(int size) {
        return new NamedVersion[size];
    }
}
