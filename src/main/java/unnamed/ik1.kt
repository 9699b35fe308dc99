package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Gesture awaits over a pointer scope (Compose's awaitFirstDown and waitForUpOrCancellation). */
object ik1 {
    /** Awaits the first unconsumed change that goes down; mask stands for the defaulted arguments. */
    @JvmStatic
    fun b(scope: qj1?, cont: Continuation<Any?>, mask: Int): Any? = suspend {
        var change: t11
        do change = scope!!.events.receive() while (!change.pressed || change.previousPressed || change.consumed)
        change
    }.startCoroutineUninterceptedOrReturn(cont)

    /** Awaits the up change, or null when the gesture is cancelled (a consumed change). */
    @JvmStatic
    fun e(scope: qj1?, pass: n11, cont: Continuation<Any?>): Any? = suspend {
        var change: t11
        do change = scope!!.events.receive() while (change.pressed && !change.consumed)
        change.takeIf { !it.consumed }
    }.startCoroutineUninterceptedOrReturn(cont)
}
