package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.SendChannel
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Hands actions to their consumer through a channel; a full channel suspends the caller. */
class SuspendInvoker(private val actions: SendChannel<Action>) {
    /** Sends action as the suspending call of continuation: COROUTINE_SUSPENDED, or Unit when sent at once. */
    fun handle(action: Action, continuation: Continuation<Any?>): Any? =
        suspend { actions.send(action) }.startCoroutineUninterceptedOrReturn(continuation)
}
