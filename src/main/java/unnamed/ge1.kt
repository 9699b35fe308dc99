package unnamed

/** The scope a sequence body yields to. */
typealias ge1 = SequenceScope<Any?>

/**
 * Yields value with completion as the continuation, the compiled form of `yield(value)`: returns
 * COROUTINE_SUSPENDED, and the sequence resumes completion when the next element is asked for.
 */
@Suppress("UNCHECKED_CAST")
fun ge1.b(value: Any?, completion: tq): Any? =
    (SequenceScope<Any?>::yield as (ge1, Any?, tq) -> Any?)(this, value, completion)
