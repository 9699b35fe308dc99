package unnamed

import kotlinx.coroutines.CoroutineScope

/** Feeds every interaction of a source to its indication instance. */
class RippleFeedTask(
    private val source: InteractionStream,
    private val instance: IndicationInstance,
) : CoroutineBlock {
    override suspend fun invoke(scope: CoroutineScope) {
        source.interactions.collect { instance.onInteraction(it) }
    }
}
