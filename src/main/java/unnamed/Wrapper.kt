package unnamed

/** A Request as an Action: running it executes the request. */
class Wrapper(val request: Request) : Action {
    override suspend fun run(value: Any?) {
        request.execute(value)
    }
}
