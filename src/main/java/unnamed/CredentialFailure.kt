package unnamed

/**
 * What a provider hands a credential callback's onError/onEvent. code tells where it arose: 1 the
 * platform refused a sign-in, 2 a registration; 3 no provider for a sign-in, 4 for a registration.
 */
abstract class CredentialFailure(message: String?, @JvmField val code: Int) : Exception(message)
