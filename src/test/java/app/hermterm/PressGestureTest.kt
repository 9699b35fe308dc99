/*
 * Runs one press through the pointer scope twice, ending it once with ACTION_UP and once with
 * ACTION_CANCEL. Each time it checks which report callback fires, with what position, and what the
 * channel then holds. The press starts at 1,2, moves to 3,4 and ends at 5,6, so the release case
 * expects the end point and the cancel case the start point.
 */
package app.hermterm

import android.view.MotionEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.TimedEmitSuspend
import unnamed.PointerEventScope
import unnamed.Offset
import unnamed.PointerInputChange
import unnamed.Lambda1

/** TimedEmitSuspend over the pointer scope: a release reports where it ended, a cancel where it began. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PressGestureTest {
    @Test
    fun aPressReportsItsReleaseOrItsCancel() {
        for ((action, expected) in listOf(MotionEvent.ACTION_UP to "start 5,6 release", MotionEvent.ACTION_CANCEL to "stop 1,2 cancel")) {
            val pointer = PointerEventScope()
            val press = Ref.ObjectRef<Any?>().apply { element = PointerInputChange(0, Offset.pack(1f, 2f), true, false) }
            val channel = Channel<Any?>(Channel.UNLIMITED)
            val reported = StringBuilder()
            // The offset is cut to whole numbers, so a callback given 5f,6f appends "start 5,6".
            fun report(kind: String) = Lambda1 { reported.append("$kind ${(it as Offset).x.toInt()},${(it).y.toInt()}"); Unit }
            // Dispatchers.Unconfined starts any coroutine launched in this scope on the calling
            // thread, and the continuation rethrows a failed result into the test.
            TimedEmitSuspend(CoroutineScope(Dispatchers.Unconfined), report("start"), report("stop"), press, channel, null)
                .g(pointer, Continuation<Any?>(EmptyCoroutineContext) { it.getOrThrow() })
            pointer.offer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3f, 4f, 0))
            pointer.offer(MotionEvent.obtain(0, 10, action, 5f, 6f, 0))
            assertEquals(expected, "$reported ${channel.tryReceive().getOrNull()}")
        }
    }
}
