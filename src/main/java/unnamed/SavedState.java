/*
 * Base for saved view state that chains a parent's saved state, using EMPTY_STATE as the marker
 * for having no parent state. writeToParcel writes only the parent, and subclasses add their own
 * fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState implements Parcelable {

  public final Parcelable superState;

  public SavedState(Parcelable superState) {
    // Null is rejected outright; passing EMPTY_STATE instead stores null.
    if (superState == null) {
      Errors.fail("superState must not be null");
      throw null;
    }
    if (superState == EMPTY_STATE) {
      superState = null;
    }
    this.superState = superState;
  }

  public SavedState() {
    this.superState = null;
  }

  public SavedState(Parcel source, ClassLoader loader) {
    Parcelable superState = source.readParcelable(loader);
    // A null parent read from the parcel becomes EMPTY_STATE, the reverse of the constructor
    // mapping, so superState is never null after reading.
    this.superState = superState != null ? superState : EMPTY_STATE;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(superState, flags);
  }

  public static final EmptySavedState EMPTY_STATE =
      new EmptySavedState();

  public static final Creator<SavedState> CREATOR =
      new SwitchingCreator(1);
}
