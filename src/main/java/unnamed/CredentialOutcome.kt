package unnamed

/** What a provider hands a credential callback's onResult. */
interface CredentialOutcome
