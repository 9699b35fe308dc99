/*
 * Resolves the given value through source and passes the result to receiver.
 */
package unnamed

class SetupStateCollector(private val source: StateSource) {
    suspend operator fun invoke(receiver: Action, value: Any?) {
        val result = source.resolve(value)
        receiver.run(result)
    }
}
