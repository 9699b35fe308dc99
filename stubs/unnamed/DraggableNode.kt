// Stand-in for a draggable node (Compose foundation's drag node, not served here): u the pointer positions it
// receives (null: the pointer went up), y the channel of drag events it processes.
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

class DraggableNode(@JvmField val u: ReceiveChannel<Float?>, @JvmField val y: SendChannel<Any>?)

/** Sends event without suspending (dropped when the channel is full or closed). */
fun SendChannel<Any>.q(event: Any) = trySend(event)
