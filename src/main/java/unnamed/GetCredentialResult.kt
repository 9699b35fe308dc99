package unnamed

/** A sign-in answer: the credential the provider chose (a PasskeyCredential for passkeys). */
class GetCredentialResult(@JvmField val credential: Any) : CredentialOutcome
