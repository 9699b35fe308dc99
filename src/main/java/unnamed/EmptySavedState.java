package unnamed;

/** The state of a view with nothing to save: SavedState.EMPTY_STATE. */
public final class EmptySavedState extends SavedState {

    EmptySavedState() {
        super();
    }
}
