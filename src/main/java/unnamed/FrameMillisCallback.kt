package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A frame callback in milliseconds (variant 1, withFrameMillis's): gets a frame's nanosecond time. */
class FrameMillisCallback(@JvmField val onFrame: (Any?) -> Any?, @JvmField val variant: Int) : Lambda1 {
    override fun i(value: Any?): Any? = onFrame((value as Long) / 1_000_000L)
}

/** withFrameNanos for a body class: waits for the clock's next frame and returns onFrame's result, or suspends. */
fun MonotonicFrameClock.j(onFrame: (Long) -> Any?, completion: Continuation<Any?>): Any? =
    (suspend { withFrameNanos(onFrame) }).startCoroutineUninterceptedOrReturn(completion)
