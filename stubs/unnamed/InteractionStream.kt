// Stand-in for Compose foundation's MutableInteractionSource and its press interactions, which
// a component hands to its indication (foundation is not on the class path).
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class InteractionStream {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    val interactions: Flow<Any> get() = flow

    suspend fun emit(interaction: Any) = flow.emit(interaction)

    fun tryEmit(interaction: Any): Boolean = flow.tryEmit(interaction)

    /** A press at a position in the component. */
    class Press(val x: Float, val y: Float)

    class Release(val press: Press)

    class Cancel(val press: Press)
}
