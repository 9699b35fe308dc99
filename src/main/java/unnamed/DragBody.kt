package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException

/**
 * A drag over pointer positions (null: the pointer went up): it waits for a down, starts when allowed,
 * reports each move's delta and then the end at the last position. A cancellation after the start
 * calls onCancel and is rethrown.
 */
class DragBody(
    @JvmField val onDrag: gy,
    @JvmField val last: Ref.FloatRef,
    @JvmField val positions: kotlinx.coroutines.channels.ReceiveChannel<Float?>,
    @JvmField val canStart: pq,
    @JvmField val onCancel: w6,
    @JvmField val onEnd: gy,
    @JvmField val onStart: y6,
    completion: Continuation<Any?>?,
) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0

    override fun g(value: Any?, completion: Any?): Any? = (l(completion as Continuation<Any?>, value) as DragBody).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        DragBody(onDrag, last, positions, canStart, onCancel, onEnd, onStart, completion)

    override fun o(result: Any?): Any? = step(label++, result) { drag() }

    private suspend fun drag() {
        var down: Float? = null
        while (down == null) down = positions.receive()
        if (!canStart.a()) return
        last.element = down
        onStart.a(down)
        try {
            while (true) {
                val position = positions.receive() ?: break
                onDrag.a(position - last.element)
                last.element = position
            }
        } catch (e: CancellationException) {
            onCancel.a()
            throw e
        }
        onEnd.a(last.element)
    }
}
