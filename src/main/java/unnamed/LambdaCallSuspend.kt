/*
 * Wraps one call to SuspendInvoker.handle as a restartable coroutine body, with caseIndex choosing
 * between two forms. Case 0 takes a Request and passes it inside a Wrapper, and any other value
 * takes an Action and passes it as is. The value handle returns is dropped unless it signals
 * suspension. So the body yields Unit when handle completes at once, and again after a resume at
 * label 1.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LambdaCallSuspend(
    @JvmField val scope: SuspendInvoker,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int,
) : CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0
    @JvmField var arg: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val unit = Unit
        when (caseIndex) {
            0 -> {
                val request = value as Request
                // The argument is cast before l stores it, so a value of the wrong type fails here
                // with a ClassCastException.
                return (l(completion as Continuation<Any?>, request) as LambdaCallSuspend).o(unit)
            }
            else -> {
                val action = value as Action
                return (l(completion as Continuation<Any?>, action) as LambdaCallSuspend).o(unit)
            }
        }
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        when (caseIndex) {
            0 -> {
                val copy = LambdaCallSuspend(scope, completion, 0)
                copy.arg = value
                return copy
            }
            else -> {
                // Any caseIndex other than 0 becomes 1 in the copy.
                val copy = LambdaCallSuspend(scope, completion, 1)
                copy.arg = value
                return copy
            }
        }
    }

    override fun o(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val request = arg as Request
                    // label is set before handle runs, so a suspended call resumes into the label
                    // 1 branch, which only rethrows a failure.
                    label = 1
                    if (scope.handle(Wrapper(request), this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        throwOnFailure(result)
                    } else {
                        xa.s("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    throwOnFailure(result)
                    val action = arg as Action
                    label = 1
                    if (scope.handle(action, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
