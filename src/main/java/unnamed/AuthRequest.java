/*
 * Carries an account name and its sign-in options JSON across a binder as a Parcelable.
 * writeToParcel writes the two strings in order and CREATOR reads them back in that same order, so
 * the two must change together; either string may be null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A sign-in request: the account and its saved sign-in options as JSON. */
public final class AuthRequest implements Parcelable {

    public final String accountName;
    public final String optionsJson;

    public AuthRequest(String accountName, String optionsJson) {
        this.accountName = accountName;
        this.optionsJson = optionsJson;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(optionsJson);
    }

    public static final Creator<AuthRequest> CREATOR = new Creator<AuthRequest>() {
        @Override public AuthRequest createFromParcel(Parcel in) {
            return new AuthRequest(in.readString(), in.readString());
        }

        @Override public AuthRequest[] newArray(int size) {
            return new AuthRequest[size];
        }
    };
}
