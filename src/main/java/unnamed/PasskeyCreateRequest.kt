package unnamed

/** A passkey registration request: the WebAuthn creation options JSON (challenge, rp, user). */
class PasskeyCreateRequest(@JvmField val requestJson: String)
