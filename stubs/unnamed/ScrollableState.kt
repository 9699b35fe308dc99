// Stand-in for a scrollable state that a scrolling component hands in (Compose foundation's ScrollableState,
// which is not served here): one scroll runs at a time, and a new one cancels the ongoing one first.
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope

class ScrollableState {
    private val current = AtomicReference<Job?>()

    /** Whether a scroll is running. */
    val isScrolling: Boolean get() = current.get() != null

    suspend fun scroll(block: (suspend () -> Unit)?) = coroutineScope {
        val job = coroutineContext[Job]!!
        current.getAndSet(job)?.cancelAndJoin()
        try {
            block?.invoke()
        } finally {
            current.compareAndSet(job, null)
        }
    }
}
