package unnamed

/** A coroutine body an effect launches with the effect's scope as its receiver. */
interface CoroutineBlock : Lambda2
