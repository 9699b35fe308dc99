package unnamed

/** Work done with one value. */
fun interface Action {
    suspend fun run(value: Any?)
}
