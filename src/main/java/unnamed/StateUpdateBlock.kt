/*
 * g makes a fresh instance through l and starts it with o, whose body shows the feedback, suspends
 * for its duration, then hides it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

/** Variant 2 (the one used): shows state's feedback, then hides it after its duration unless triggered again. */
class StateUpdateBlock(@JvmField val state: FeedbackState, completion: Continuation<Any?>?, @JvmField val variant: Int) :
    CoroutineBody(2, completion), Lambda2 {
    @JvmField var label = 0

    override fun g(value: Any?, completion: Any?): Any? = (l(completion as Continuation<Any?>, value) as StateUpdateBlock).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = StateUpdateBlock(state, completion, variant)

    override fun o(result: Any?): Any? = step(label++, result) {
        val trigger = ++state.triggers
        state.shown.value = true
        delay(state.durationMillis)
        // Only the latest run hides: runs at 0 and 500 ms with a 1000 ms duration take triggers 1
        // and 2, so the first run's check fails and the second hides at 1500 ms.
        if (state.triggers == trigger) state.shown.value = false
    }
}
