package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Compose's drag(pointerId, onDrag) over a pointer scope. */
object DragGestureDetector {
    /** Calls onDrag with each move of the pointer; true once it goes up, false when cancelled. */
    @JvmStatic
    fun c(scope: PointerEventScope?, pointerId: Long, onDrag: Lambda1, cont: Continuation<Any?>): Any? = suspend {
        var change: PointerInputChange
        while (true) {
            change = scope!!.events.receive()
            if (change.a != pointerId) continue
            if (change.consumed || !change.pressed) break
            onDrag.i(change)
        }
        !change.consumed
    }.startCoroutineUninterceptedOrReturn(cont)
}
