package unnamed

/** The marker a suspending call returns when it suspends. */
object hs {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
