package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class TimedEmitSuspend(
    @JvmField val scope: CoroutineScope,
    @JvmField val onStart: Lambda1,
    @JvmField val onStop: Lambda1,
    @JvmField val holder: Ref.ObjectRef<Any?>,
    @JvmField val channel: Channel<Any?>,
    completion: Continuation<Any?>?,
) : RestrictedCoroutineBody(completion), Lambda2 {
    @JvmField var label = 0
    @JvmField var request: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val params = value as PointerEventScope
        return (l(completion as Continuation<Any?>, params) as TimedEmitSuspend).o(Unit)
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val copy = TimedEmitSuspend(scope, onStart, onStop, holder, channel, completion)
        copy.request = value
        return copy
    }

    override fun o(result: Any?): Any? {
        var outcome = result
        if (label != 0) {
            if (label != 1) {
                xa.s("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            throwOnFailure(result)
        } else {
            throwOnFailure(result)
            val params = request as PointerEventScope
            label = 1
            // label is already 1, so on resume the value from TapGestureDetector.e arrives as result and goes
            // straight to the sample handling below.
            outcome = TapGestureDetector.e(params, PointerEventPass.Main, this)
            val suspended = COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        // A non-null sample reports its own position through onStart. Null falls back to holder.element,
        // which must then hold a PointerInputChange.
        val sample = outcome as PointerInputChange?
        val unit = Unit
        if (sample != null) {
            sample.a()
            ComposeUtils.launch(scope, null, PressEventBody(channel, null, 6), 3)
            val position = sample.c
            onStart.i(Offset(position))
            return unit
        }
        // no release: report the position of the original press
        ComposeUtils.launch(scope, null, PressEventBody(channel, null, 7), 3)
        val position = (holder.element as PointerInputChange).c
        onStop.i(Offset(position))
        return unit
    }
}
