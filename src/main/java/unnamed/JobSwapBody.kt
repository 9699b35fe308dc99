package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/** Variant 11 (the one used): the body of a job swapped into holder: cancels and joins previous, then runs holder's work. */
class JobSwapBody(
    @JvmField val previous: Job?,
    @JvmField val holder: JobSlot,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0
    @JvmField var scope: Any? = null

    override fun g(value: Any?, completion: Any?): Any? = (l(completion as Continuation<Any?>, value) as JobSwapBody).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = JobSwapBody(previous, holder, completion, variant).also { it.scope = value }

    override fun o(result: Any?): Any? = step(label++, result) {
        previous?.cancelAndJoin()
        holder.work(scope as CoroutineScope)
    }
}
