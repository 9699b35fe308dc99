// Stand-in for the pointer-input node a gesture modifier hands in (Compose UI's pointer input node, not served
// here): u its handler, run with the node as receiver; pointer work runs on the node's dispatcher.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class PointerInputNode(private val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    lateinit var u: Lambda2

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
}
