package unnamed

/** A request carried out with one value; Wrapper makes it an Action. */
fun interface Request {
    suspend fun execute(value: Any?): Any?
}
