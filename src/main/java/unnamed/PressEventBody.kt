package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.Channel

/** A coroutine body sending one press event to a channel: case 6 "release", case 7 "cancel". */
class PressEventBody(@JvmField val channel: Channel<Any?>, completion: Continuation<Any?>?, @JvmField val caseIndex: Int) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0

    override fun g(first: Any?, second: Any?): Any? = (l(second as Continuation<Any?>, first) as PressEventBody).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = PressEventBody(channel, completion, caseIndex)

    override fun o(result: Any?): Any? = step(label++, result) { channel.send(if (caseIndex == 6) "release" else "cancel") }
}
