package unnamed

import kotlinx.coroutines.CancellableContinuation

/** A coroutine waiting for a credential callback: getState is IncompleteState while it waits. */
class PendingContinuation<T>(private val cont: CancellableContinuation<T>) {
    /** IncompleteState while waiting; null once resumed or cancelled. */
    fun getState(): Any? = if (cont.isActive) IncompleteState else null

    /** Resumes with value, or with the exception a FailureResult carries. */
    @Suppress("UNCHECKED_CAST")
    fun resumeWith(value: Any?) =
        cont.resumeWith(if (value is FailureResult) Result.failure(value.failure) else Result.success(value as T))
}
