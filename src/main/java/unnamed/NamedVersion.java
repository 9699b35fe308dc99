/*
 * Parcelable value that pairs a name with a version, where a long version of -1 means the int
 * versionCode is used instead. Equality, hashing, toString and parceling all go through
 * getVersion, so two instances built by different constructors compare equal when their names and
 * effective versions match.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NamedVersion extends ParcelableBase {

    public final String name;

    public final int versionCode;

    public final long version;

    public NamedVersion(int i, long j, String str) {
        this.name = str;
        this.versionCode = i;
        this.version = j;
    }

    public final long getVersion() {
        long j = this.version;
        // Example: built with (7, -1, "x") this returns 7; built with ("x", 12) it returns 12
        // because the long version is not -1.
        return j == -1 ? this.versionCode : j;
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add(this.name, "name");
        builder.add(Long.valueOf(getVersion()), "version");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        String str;
        // Names match when both are equal strings or both are null; only then are the effective
        // versions compared.
        if ((obj instanceof NamedVersion) && ((str = this.name) != null && str.equals(((NamedVersion) obj).name) || (this.name == null && ((NamedVersion) obj).name == null))) {
            NamedVersion namedVersion = (NamedVersion) obj;
            if (getVersion() == namedVersion.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion())});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int iBeginHeader = ComposeUtils.beginHeader(parcel, 20293);
        ComposeUtils.writeString(parcel, 1, this.name);
        // Each field is preceded by a header giving its field id and byte size, 4 for the int and
        // 8 for the long; finishHeader closes the block opened by beginHeader.
        ComposeUtils.writeIntHeader(parcel, 2, 4);
        parcel.writeInt(this.versionCode);
        // The effective version is written, not the raw field, so a version of -1 reaches the
        // parcel as the versionCode.
        long version = getVersion();
        ComposeUtils.writeIntHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ComposeUtils.finishHeader(parcel, iBeginHeader);
    }

    public static final Parcelable.Creator<NamedVersion> CREATOR = new ParcelCreator(4);

    public NamedVersion(String str, long j) {
        this.name = str;
        this.versionCode = -1;
        this.version = j;
    }
}
