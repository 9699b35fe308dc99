// Stand-in for the magnifier node that Compose foundation's text selection hands in (not served here):
// D the platform magnifier it shows, I the signal each draw of the node sends.
package unnamed

import android.widget.Magnifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.Channel

class MagnifierNode(@JvmField var D: MagnifierHolder?) {
    @JvmField var I: DrawSignal? = DrawSignal()
}

/** Holds the android.widget.Magnifier as g. */
class MagnifierHolder(@JvmField val g: Magnifier)

/** Conflated draw signal: send after a draw; g(completion) awaits the next one. */
class DrawSignal {
    private val channel = Channel<Unit>(Channel.CONFLATED)

    fun send() {
        channel.trySend(Unit)
    }

    fun g(completion: Continuation<Any?>): Any? = (suspend { channel.receive() }).startCoroutineUninterceptedOrReturn(completion)
}
