package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The sign-in callback (kind 5, the only one): resumes the waiting coroutine with the result or the failure, once. */
class ContinuationCallback(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val cont: CancellableContinuation<GetCredentialResult>,
) : CredentialCallback {
    override fun onResult(result: Any?) {
        if (cont.isActive) cont.resume(result as GetCredentialResult)
    }

    override fun onEvent(failure: Any?) {
        if (cont.isActive) cont.resumeWithException(failure as Throwable)
    }
}
