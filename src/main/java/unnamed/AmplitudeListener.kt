package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.hypot

/** Watches the held pointer: a slide of more than 100 px from the press marks the recording as stopping. */
class AmplitudeListener(
    @JvmField val holder: Ref.FloatRef,
    @JvmField val startCoordinate: Long,
    @JvmField val isStopping: BooleanState,
) : Lambda1 {
    override fun i(value: Any?): Any? {
        val at = Offset((value as PointerInputChange).c)
        val start = Offset(startCoordinate)
        // holder keeps the farthest distance seen during the hold
        holder.element = maxOf(holder.element, hypot(at.x - start.x, at.y - start.y))
        if (holder.element > 100f) isStopping.setValue(true)
        return Unit
    }
}
