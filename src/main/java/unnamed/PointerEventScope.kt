package unnamed

import android.view.MotionEvent
import kotlinx.coroutines.channels.Channel

/**
 * Stand-in of Compose's pointer event scope: the pointer changes of one view's gesture, in order,
 * as a channel. The view's touch handler offers them; TapGestureDetector and DragGestureDetector await them.
 */
class PointerEventScope {
    @JvmField
    val events = Channel<PointerInputChange>(Channel.UNLIMITED)

    /** Hands a touch event on as a pointer change; a cancelled touch arrives consumed. */
    fun offer(event: MotionEvent) {
        val action = event.actionMasked
        val pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
        val change = PointerInputChange(event.getPointerId(0).toLong(), Offset.pack(event.x, event.y), pressed, action != MotionEvent.ACTION_DOWN)
        if (action == MotionEvent.ACTION_CANCEL) change.a()
        events.trySend(change)
    }
}
