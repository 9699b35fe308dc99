package unnamed

/** A failed registration request (code 2: refused, 4: no provider). */
class CreateCredentialError(message: String?, code: Int) : CredentialFailure(message, code)
