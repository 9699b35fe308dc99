package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A slot for the one job running work: each new run cancels and joins the one before it. */
class JobSlot(@JvmField val work: suspend CoroutineScope.() -> Unit) {
    @JvmField val a = AtomicReference<Job?>()
}
