package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * One run of a body class written as a suspend block: at label 0 work starts with the body as its
 * completion; the resume at label 1 brings work's result back, which becomes the body's.
 */
internal fun CoroutineBody.step(label: Int, result: Any?, work: suspend () -> Any?): Any? {
    throwOnFailure(result)
    return when (label) {
        0 -> work.startCoroutineUninterceptedOrReturn(this)
        1 -> result
        else -> xa.s("call to 'resume' before 'invoke' with coroutine")
    }
}
