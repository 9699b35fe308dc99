package unnamed

import kotlin.coroutines.Continuation

/**
 * Yields value with completion as the continuation, the compiled form of `yield(value)`: returns
 * COROUTINE_SUSPENDED, and the sequence resumes completion when the next element is asked for.
 */
@Suppress("UNCHECKED_CAST")
fun SequenceScope<Any?>.b(value: Any?, completion: Continuation<Any?>): Any? =
    (SequenceScope<Any?>::yield as (SequenceScope<Any?>, Any?, Continuation<Any?>) -> Any?)(this, value, completion)
