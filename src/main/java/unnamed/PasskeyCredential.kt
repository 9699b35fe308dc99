package unnamed

/** A passkey assertion: the WebAuthn response JSON (id, rawId, response.clientDataJSON, ...). */
class PasskeyCredential(@JvmField val responseJson: String)
