package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class TimedEmitSuspend(
    @JvmField val scope: CoroutineScope,
    @JvmField val onStart: w60,
    @JvmField val onStop: w60,
    @JvmField val holder: r51,
    @JvmField val channel: Channel<Any?>,
    completion: Continuation<Any?>?,
) : p71(completion), y60 {
    @JvmField var label = 0
    @JvmField var request: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val params = value as qj1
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
            val params = request as qj1
            label = 1
            // label is already 1, so on resume the value from ik1.e arrives as result and goes
            // straight to the sample handling below.
            outcome = ik1.e(params, n11.Main, this)
            val suspended = COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        // A non-null sample reports its own position through onStart. Null falls back to holder.f,
        // which must then hold a t11.
        val sample = outcome as t11?
        val unit = Unit
        if (sample != null) {
            sample.a()
            ComposeUtils.launch(scope, null, ck1(channel, null, 6), 3)
            val position = sample.c
            onStart.i(sv0(position))
            return unit
        }
        // no release: report the position of the original press
        ComposeUtils.launch(scope, null, ck1(channel, null, 7), 3)
        val position = (holder.f as t11).c
        onStop.i(sv0(position))
        return unit
    }
}
