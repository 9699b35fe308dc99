package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * The recomposer's shared state that ObserverSyncJob runs against, all guarded by lock: the known
 * compositions, the invalidated ones, value changes recorded outside a frame, movable content
 * waiting for insertion and content released but not yet reused.
 */
class CompositionCoordinator {
    val lock = Any()

    /** The frame loop, parked until work arrives. */
    var workContinuation: CancellableContinuation<Unit>? = null

    val compositions = ArrayList<TrackedComposition>()
    val invalidations = ArrayList<TrackedComposition>()
    private val changes = ArrayList<Set<Any?>>()
    val pendingInserts = ArrayList<ContentReference>()

    /** Released content by key; what no insert takes in a frame is handed back after it. */
    val pendingValues = HashMap<Any?, MutableList<ContentReference>>()
    val valueStates = HashMap<ContentReference, ContentState>()

    fun hasWork(): Boolean =
        invalidations.isNotEmpty() || changes.isNotEmpty() || pendingInserts.isNotEmpty()

    fun removeComposition(composition: TrackedComposition) {
        synchronized(lock) {
            compositions.remove(composition)
            invalidations.remove(composition)
        }
    }

    /** Records values changed outside a frame (a snapshot apply). */
    fun recordChange(values: Set<Any?>) = schedule { changes += values }

    fun invalidate(composition: TrackedComposition) =
        schedule { if (composition !in invalidations) invalidations += composition }

    fun insert(reference: ContentReference) = schedule { pendingInserts += reference }

    /** Content removed from its composition; an insert of the same key may reuse its state. */
    fun release(reference: ContentReference, state: ContentState) {
        synchronized(lock) {
            pendingValues.getOrPut(reference.key) { ArrayList() } += reference
            valueStates[reference] = state
        }
    }

    /** Takes the state of released content with this key, if any. */
    fun takeReleased(key: Any?): ContentState? = synchronized(lock) {
        val references = pendingValues[key] ?: return null
        val reference = references.removeAt(0)
        if (references.isEmpty()) pendingValues.remove(key)
        valueStates.remove(reference)
    }

    /** Invalidates the compositions that read a recorded change; true when a frame has work. */
    fun recordChanges(): Boolean = synchronized(lock) {
        if (changes.isNotEmpty()) {
            for (composition in compositions) {
                if (composition !in invalidations && changes.any { composition.observesAnyOf(it) }) {
                    invalidations += composition
                }
            }
            changes.clear()
        }
        invalidations.isNotEmpty() || pendingInserts.isNotEmpty()
    }

    private inline fun schedule(block: () -> Unit) {
        val parked = synchronized(lock) {
            block()
            workContinuation.also { workContinuation = null }
        }
        parked?.resume(Unit)
    }
}
