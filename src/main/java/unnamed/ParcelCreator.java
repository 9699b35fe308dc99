package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads SafeParcel objects back; kind 4 makes NamedVersion. */
public final class ParcelCreator implements Parcelable.Creator<NamedVersion> {

    public ParcelCreator(int kind) {
        if (kind != 4) {
            throw new IllegalArgumentException("Unknown parcel kind " + kind);
        }
    }

    @Override
    public NamedVersion createFromParcel(Parcel parcel) {
        int end = SafeParcel.readObjectEnd(parcel);
        String name = null;
        int versionCode = 0;
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & 0xFFFF) {
                case 1:
                    name = SafeParcel.readString(parcel, header);
                    break;
                case 2:
                    versionCode = SafeParcel.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcel.readLong(parcel, header);
                    break;
                default:
                    SafeParcel.skip(parcel, header);
            }
        }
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
