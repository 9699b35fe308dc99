package unnamed

/** A passkey registration answer: the WebAuthn attestation response JSON. */
class PasskeyCreateResult(@JvmField val responseJson: String) : CreateCredentialResult()
