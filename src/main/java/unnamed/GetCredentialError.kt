package unnamed

/** A failed sign-in request (code 1: refused, 3: no provider). */
class GetCredentialError(message: String?, code: Int) : CredentialFailure(message, code)
