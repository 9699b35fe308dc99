package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/**
 * Runs holder's work as the holder's one job (the scope's): the job before it is cancelled and joined
 * first, and the slot is emptied after unless another job took it meanwhile.
 */
class JobSlotBody(@JvmField val holder: JobSlot, completion: Continuation<Any?>?) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0
    @JvmField var scope: Any? = null

    override fun g(value: Any?, completion: Any?): Any? = (l(completion as Continuation<Any?>, value) as JobSlotBody).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = JobSlotBody(holder, completion).also { it.scope = value }

    override fun o(result: Any?): Any? = step(label++, result) {
        val scope = scope as CoroutineScope
        val job = scope.coroutineContext[Job]!!
        holder.a.getAndSet(job)?.cancelAndJoin()
        try {
            holder.work(scope)
        } finally {
            holder.a.compareAndSet(job, null)
        }
    }
}
