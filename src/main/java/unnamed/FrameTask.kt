/*
 * Runs as the frame callback. It copies the owner's invalidations, then repeats recomposing,
 * recomposing readers of modified values and inserting content until nothing is left. Only after
 * that does it apply, late-apply and complete. The owner's lock is taken here only around reading
 * its lists, not around recomposing or applying.
 */
package unnamed

/**
 * One frame of the recomposer loop: recompose the invalidated compositions (and those reading values
 * they changed), insert waiting movable content, then apply, late-apply and complete. The lists and
 * sets are the loop's buffers, reused every frame. An error discards the frame's compositions.
 */
class FrameTask(
    private val owner: CompositionCoordinator,
    private val modified: PackedSet,
    private val composed: PackedSet,
    private val toRecompose: ArrayList<TrackedComposition>,
    private val toInsert: ArrayList<ContentReference>,
    private val toLateApply: PackedSet,
    private val toApply: ArrayList<TrackedComposition>,
    private val toComplete: PackedSet,
    private val modifiedView: Set<Any?>,
) : (Long) -> Unit {

    override fun invoke(frameTimeNanos: Long) {
        // The owner's list is read only here, so invalidations that arrive after this copy wait
        // there for the next frame.
        synchronized(owner.lock) {
            toRecompose.addAll(owner.invalidations)
            owner.invalidations.clear()
        }
        modified.clear()
        composed.clear()
        try {
            while (toRecompose.isNotEmpty() || toInsert.isNotEmpty()) {
                for (composition in toRecompose) {
                    // recompose records the values it changed into modified, and a true result
                    // queues the composition for applyChanges after the loop.
                    if (composition.recompose(modified)) toApply += composition
                    composed.add(composition)
                }
                toRecompose.clear()
                // Trailing recompositions: compositions reading a value this frame changed
                if (modified.isNotEmpty()) {
                    synchronized(owner.lock) {
                        for (composition in owner.compositions) {
                            // Skipping compositions already in composed means the trailing path
                            // recomposes each one at most once per frame, so compositions that
                            // change each other's values cannot keep the loop going.
                            if (composition !in composed && composition.observesAnyOf(modifiedView)) {
                                toRecompose += composition
                            }
                        }
                    }
                }
                // Inserts wait until no recomposition is pending. Each insert gets the released
                // state for its key from takeReleased, or null when none was released.
                if (toRecompose.isEmpty()) {
                    ObserverSyncJob.drainPending(toInsert, owner)
                    while (toInsert.isNotEmpty()) {
                        for (reference in toInsert) {
                            reference.composition.insert(reference, owner.takeReleased(reference.key))
                            toLateApply.add(reference.composition)
                        }
                        ObserverSyncJob.drainPending(toInsert, owner)
                    }
                }
            }
            // Every composition that applied or late-applied is gathered in toComplete and
            // completed only after all applies have run.
            for (composition in toApply) {
                toComplete.add(composition)
                composition.applyChanges()
            }
            toApply.clear()
            toLateApply.forEach { composition ->
                toComplete.add(composition)
                (composition as TrackedComposition).applyLateChanges()
            }
            toLateApply.clear()
            toComplete.forEach { (it as TrackedComposition).complete() }
            toComplete.clear()
        } catch (e: Throwable) {
            ObserverSyncJob.clearAllAndDispose(
                owner, toRecompose, toInsert, toApply, toLateApply, toComplete, modified, composed
            )
            throw e
        }
        composed.clear()
        modified.clear()
    }
}
