package unnamed

/** A failed result handed to PendingContinuation.resumeWith: the coroutine resumes by throwing failure. */
class FailureResult(@JvmField val failure: Throwable)
