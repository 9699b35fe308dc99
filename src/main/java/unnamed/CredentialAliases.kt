package unnamed

/** The API client CredentialRequester talks to. */
typealias ApiRepository = HermTermRepository

/** Credential lookup (kind 4, payload the context) and the create callback (kind 3). */
typealias CredentialHelper = TaggedHolder

/** A sign-in request: its options, here one passkey option. */
typealias PasskeyGetRequest = CredentialRequestData

/** A passkey option: the server's request JSON. */
typealias PasskeyGetOption = CredentialOptionData
