package unnamed;

/** Where a credential provider reports back: onResult with a CredentialOutcome, onError with a CredentialFailure. */
public interface CredentialCallback {
    void onResult(Object result);

    void onEvent(Object failure);

    /** The provider's error report; onEvent handles it. */
    default void onError(Object failure) {
        onEvent(failure);
    }
}
