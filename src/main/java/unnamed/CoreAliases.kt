package unnamed

/** The continuation type that the coroutine bodies are written against. */
typealias tq = kotlin.coroutines.Continuation<Any?>

/** The scope a coroutine body receives. */
typealias gs = kotlinx.coroutines.CoroutineScope
