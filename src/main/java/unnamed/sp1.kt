package unnamed

/** Holds the Unit value that coroutine bodies return. */
object sp1 {
    @JvmField
    val a: Unit = Unit
}
