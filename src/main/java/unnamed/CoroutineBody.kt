@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda

/** A suspend lambda: launch creates it through l (create) and runs o (invokeSuspend). */
abstract class CoroutineBody(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion) {
    /** The context of the completion this body runs for. */
    @JvmField
    val g: CoroutineContext? = completion?.context

    abstract fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?>

    abstract fun o(result: Any?): Any?

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        l(completion as Continuation<Any?>, value) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? = o(rawResult(result))
}

/** The value a Result carries unboxed: the success value, or the failure that throwOnFailure rethrows. */
internal fun rawResult(result: Result<Any?>): Any? =
    result.exceptionOrNull()?.let { kotlin.createFailure(it) } ?: result.getOrNull()

/** Rethrows the failure a body was resumed with, given as rawResult gives it (Kotlin's Result.throwOnFailure). */
internal fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) throw result.exception
}
