package unnamed

/** Resolves the state a value stands for; it may suspend or throw. */
fun interface StateSource {
    suspend fun resolve(value: Any?): Any?
}
