package unnamed

/** Whether a drag may start. */
fun interface pq {
    fun a(): Boolean
}

/** A drag start at a position. */
fun interface y6 {
    fun a(position: Float)
}

/** A drag step (a delta) or a drag end (the last position). */
fun interface gy {
    fun a(value: Float)
}

/** A drag cancelled after its start. */
fun interface w6 {
    fun a()
}

/** The event a drag owner gets when its drag work is cancelled. */
object sx {
    @JvmField
    val a: Any = this
}
