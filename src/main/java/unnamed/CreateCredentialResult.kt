package unnamed

/** A registration answer; PasskeyCreateResult is the passkey kind. */
abstract class CreateCredentialResult : CredentialOutcome
