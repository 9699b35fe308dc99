/*
 * Keeps one composition-remembered state holder in step with the latest value.
 */
package unnamed;

public final class StateHelpers {
    private StateHelpers() {}

    /** rememberUpdatedState: one remembered state, set to value on every pass. */
    public static StateHolder rememberUpdated(Object value, Composer composer) {
        Object remembered = composer.rememberedValue();
        // On the first pass the slot holds EMPTY, so a holder is created and stored.
        if (remembered == ComposerConsts.EMPTY) {
            remembered = new StateHolder(value);
            composer.updateRememberedValue(remembered);
        }
        StateHolder state = (StateHolder) remembered;
        // Set on every pass so readers see this value.
        state.setValue(value);
        return state;
    }
}
