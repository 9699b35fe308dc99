/*
 * Recreates a saved state from a parcel when the platform restores state. Only kind 1 is accepted.
 * The parcel must hold a null super state, so each read returns the one shared EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Kind 1 reads a plain SavedState, which can only be EMPTY_STATE: it has no super state. */
public final class SwitchingCreator implements Parcelable.ClassLoaderCreator<SavedState> {

    public SwitchingCreator(int kind) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unknown creator kind " + kind);
        }
    }

    @Override
    public SavedState createFromParcel(Parcel source, ClassLoader loader) {
        // Reading this parcelable moves the parcel past the super-state slot. A non-null value
        // there throws instead of being dropped.
        Parcelable superState = source.readParcelable(loader);
        if (superState != null) {
            throw new IllegalStateException("superState must be null");
        }
        return SavedState.EMPTY_STATE;
    }

    @Override
    public SavedState createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
