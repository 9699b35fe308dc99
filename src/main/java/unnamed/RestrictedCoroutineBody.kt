@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

/** A restricted suspend lambda (a sequence's or a pointer scope's body), created by l, run by o. */
abstract class RestrictedCoroutineBody(completion: Continuation<Any?>?) : RestrictedSuspendLambda(2, completion) {
    abstract fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?>

    abstract fun o(result: Any?): Any?

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        l(completion as Continuation<Any?>, value) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? = o(rawResult(result))
}
