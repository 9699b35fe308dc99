package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Gesture awaits over a pointer scope (Compose's awaitFirstDown and waitForUpOrCancellation). */
object TapGestureDetector {
    /** Awaits the first unconsumed change that goes down; mask stands for the defaulted arguments. */
    @JvmStatic
    fun b(scope: PointerEventScope?, cont: Continuation<Any?>, mask: Int): Any? = suspend {
        var change: PointerInputChange
        do change = scope!!.events.receive() while (!change.pressed || change.previousPressed || change.consumed)
        change
    }.startCoroutineUninterceptedOrReturn(cont)

    /** Awaits the up change, or null when the gesture is cancelled (a consumed change). */
    @JvmStatic
    fun e(scope: PointerEventScope?, pass: PointerEventPass, cont: Continuation<Any?>): Any? = suspend {
        var change: PointerInputChange
        do change = scope!!.events.receive() while (change.pressed && !change.consumed)
        change.takeIf { !it.consumed }
    }.startCoroutineUninterceptedOrReturn(cont)
}
