/*
 * Runs a DragBody under withContext on the given dispatcher, seeded with owner.u read at start and
 * a fresh float holder. A CancellationException, thrown either while starting that work or on
 * resuming after it, leads to owner.y?.q(sx.a). The exception then propagates only if the
 * surrounding CoroutineScope is no longer active. When that scope is still active, the body
 * completes normally with Unit.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class CancellableJobRunner(
    @JvmField val owner: DraggableNode,
    @JvmField val dispatcher: PointerInputNode,
    @JvmField val job: pq,
    @JvmField val handler: y6,
    @JvmField val first: gy,
    @JvmField val second: gy,
    @JvmField val jobContext: w6,
    completion: Continuation<Any?>?,
) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0
    @JvmField var coroutineScope: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val scope = value as CoroutineScope
        return (l(completion as Continuation<Any?>, scope) as CancellableJobRunner).o(Unit)
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        // Each run goes through l, so it gets its own instance holding the scope, while the
        // constructor values are passed on as the same references.
        val copy = CancellableJobRunner(owner, dispatcher, job, handler, first, second, jobContext, completion)
        copy.coroutineScope = value
        return copy
    }

    override fun o(result: Any?): Any? {
        val unit = Unit
        val k: CoroutineScope
        val cancellation: CancellationException
        // Label 0 starts the work through withContext. Label 1 is the resume after it suspended, where
        // only cancellation is handled.
        if (label == 0) {
            throwOnFailure(result)
            k = coroutineScope as CoroutineScope
            try {
                val state = owner.u
                // The scope and label are stored before the call, so a suspended withContext
                // resumes into the label 1 branch with the scope still available for the isActive
                // check.
                coroutineScope = k
                label = 1
                val ref = Ref.FloatRef()
                val returned = SuspendCalls.withContext(
                    dispatcher,
                    DragBody(
                        second,
                        ref,
                        state,
                        job,
                        jobContext,
                        first,
                        handler,
                        null,
                    ),
                    this,
                )
                if (returned === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return unit
            } catch (e: CancellationException) {
                cancellation = e
            }
        } else {
            if (label != 1) {
                xa.s("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            k = coroutineScope as CoroutineScope
            try {
                throwOnFailure(result)
                return unit
            } catch (e: CancellationException) {
                cancellation = e
            }
        }
        // This is reached only after a CancellationException from either branch.
        owner.y?.q(sx.a)
        // rethrow only when the scope itself was cancelled
        if (!k.isActive) throw cancellation
        return unit
    }
}
