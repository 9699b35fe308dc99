package unnamed

/** A get-credential request: the options a provider may answer. */
open class CredentialRequestData(@JvmField val options: List<CredentialOptionData>)
