package unnamed

/**
 * A composition as the frame loop drives it: it reads some values, its content recomposes (writing
 * the values it changes into the frame's modified set) and leaves changes, which a frame applies and
 * then completes. Movable content inserted here is applied late; content it released and nobody
 * reused is handed back to it and disposed.
 */
class TrackedComposition(
    private val reads: Set<Any?>,
    private val content: (modified: PackedSet) -> Boolean,
) {
    private var changesPending = false
    private val lateInserts = ArrayList<ContentState>()

    /** Values of the movable content inserted here. */
    val held = ArrayList<Any?>()

    /** Values of released content that no insert reused. */
    val disposed = ArrayList<Any?>()

    var appliedFrames = 0
        private set
    var completedFrames = 0
        private set
    var discarded = false
        private set

    fun observesAnyOf(values: Set<Any?>): Boolean = values.any { it in reads }

    /** Recomposes; true when the content left changes to apply. */
    fun recompose(modified: PackedSet): Boolean {
        changesPending = content(modified) || changesPending
        return changesPending
    }

    /** Inserts movable content, reusing a released state or composing it afresh from its key. */
    fun insert(reference: ContentReference, state: ContentState?) {
        lateInserts += state ?: ContentState(reference.key)
    }

    fun applyChanges() {
        if (changesPending) {
            changesPending = false
            appliedFrames++
        }
    }

    fun applyLateChanges() {
        for (state in lateInserts) held += state.value
        lateInserts.clear()
    }

    fun complete() {
        completedFrames++
    }

    /** Drops the changes not yet applied; the composition is not used again. */
    fun discard() {
        changesPending = false
        lateInserts.clear()
        discarded = true
    }

    fun disposeUnused(state: ContentState) {
        disposed += state.value
    }
}
