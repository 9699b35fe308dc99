package unnamed

/** One credential option: the WebAuthn request JSON (challenge, rpId, allowCredentials). */
open class CredentialOptionData(@JvmField val requestJson: String)
