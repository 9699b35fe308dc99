package app.hermterm

import android.view.MotionEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.TimedEmitSuspend
import unnamed.qj1
import unnamed.r51
import unnamed.sv0
import unnamed.t11
import unnamed.w60

/** TimedEmitSuspend over the pointer scope: a release reports where it ended, a cancel where it began. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PressGestureTest {
    @Test
    fun aPressReportsItsReleaseOrItsCancel() {
        for ((action, expected) in listOf(MotionEvent.ACTION_UP to "start 5,6 release", MotionEvent.ACTION_CANCEL to "stop 1,2 cancel")) {
            val pointer = qj1()
            val press = r51().apply { f = t11(0, sv0.pack(1f, 2f), true, false) }
            val channel = Channel<Any?>(Channel.UNLIMITED)
            val reported = StringBuilder()
            fun report(kind: String) = w60 { reported.append("$kind ${(it as sv0).x.toInt()},${(it).y.toInt()}"); Unit }
            TimedEmitSuspend(CoroutineScope(Dispatchers.Unconfined), report("start"), report("stop"), press, channel, null)
                .g(pointer, Continuation<Any?>(EmptyCoroutineContext) { it.getOrThrow() })
            pointer.offer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3f, 4f, 0))
            pointer.offer(MotionEvent.obtain(0, 10, action, 5f, 6f, 0))
            assertEquals(expected, "$reported ${channel.tryReceive().getOrNull()}")
        }
    }
}
