/*
 * Runs an endless loop that waits for work reported by a CompositionCoordinator, records changes,
 * runs one FrameTask through a FrameClock, and then disposes the states of values still pending
 * insertion. All shared data belongs to the owner and is read or changed under owner.lock. The
 * collections created before the loop are reused on every pass and handed to each FrameTask. The
 * companion helpers also work under the same lock. clearAllAndDispose discards, completes and
 * clears compositions held in lists and packed sets, and drainPending moves the owner's pending
 * inserts into a caller's list.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ObserverSyncJob(private val owner: CompositionCoordinator) {

    /**
     * This never returns normally and ends only when the coroutine is cancelled or a call inside
     * throws.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope, clock: FrameClock) {
        val pendingItems = ArrayList<TrackedComposition>()
        val pendingFlows = ArrayList<ContentReference>()
        val pendingCallbacks = ArrayList<TrackedComposition>()
        val bucketsA = PackedSet()
        val bucketsB = PackedSet()
        val bucketsC = PackedSet()
        // keys wraps bucketsC and is passed to FrameTask with it.
        val keys: Set<Any?> = SetView(bucketsC)
        val bucketsD = PackedSet()
        while (true) {
            // Taking and releasing the lock makes the loop wait for any thread holding it before
            // checking for work.
            synchronized(owner.lock) {}
            // Suspend until the owner reports pending work
            if (!owner.hasWork()) {
                suspendCancellableCoroutine<Unit> { cont ->
                    val resumeNow = synchronized(owner.lock) {
                        // hasWork is checked again under the lock before cont is stored, so work
                        // reported between the first check and parking is not lost; in that case
                        // cont is resumed after the lock is released.
                        if (owner.hasWork()) {
                            cont
                        } else {
                            // The owner can wake the loop later through this stored continuation.
                            owner.workContinuation = cont
                            null
                        }
                    }
                    resumeNow?.resume(Unit)
                }
            }
            // If no changes were recorded, no frame is run and the loop goes back to waiting.
            if (!owner.recordChanges()) {
                continue
            }
            clock.withFrame(
                FrameTask(owner, bucketsC, bucketsD, pendingItems, pendingFlows, bucketsA, pendingCallbacks, bucketsB, keys)
            )
            // Take the values still waiting for insertion together with their states
            val discarded: List<Pair<ContentReference, ContentState?>> = synchronized(owner.lock) {
                // Values under every key are flattened, and each value's state is looked up before
                // valueStates is cleared; e.g. two keys holding 2 and 1 references give 3 pairs.
                if (owner.pendingValues.isNotEmpty()) {
                    val references = ArrayList<ContentReference>()
                    for (values in owner.pendingValues.values) {
                        references.addAll(values)
                    }
                    owner.pendingValues.clear()
                    val pairs = ArrayList<Pair<ContentReference, ContentState?>>(references.size)
                    for (i in 0 until references.size) {
                        val reference = references[i]
                        pairs.add(Pair(reference, owner.valueStates[reference]))
                    }
                    owner.valueStates.clear()
                    pairs
                } else {
                    emptyList()
                }
            }
            // disposeUnused runs outside the lock, and references without a state are skipped.
            for (i in 0 until discarded.size) {
                val (reference, state) = discarded[i]
                if (state != null) reference.composition.disposeUnused(state)
            }
        }
    }

    companion object {
        /**
         * Elements are cast to TrackedComposition, so any other element type throws
         * ClassCastException while the lock is held.
         */
        @JvmStatic
        fun clearAllAndDispose(
            owner: CompositionCoordinator,
            firstList: MutableList<*>,
            secondList: MutableList<*>,
            compositions: MutableList<*>,
            discardSet: PackedSet,
            completeSet: PackedSet,
            clearSet: PackedSet,
            lastDiscardSet: PackedSet
        ) {
            synchronized(owner.lock) {
                firstList.clear()
                secondList.clear()
                for (composition in compositions) {
                    composition as TrackedComposition
                    composition.discard()
                    owner.removeComposition(composition)
                }
                compositions.clear()

                // Each metadata word covers a group of 8 slots; a byte below 0x80 marks an occupied slot
                val elements = discardSet.elements
                val metadata = discardSet.metadata
                // The word at index size - 1 is never read, and with fewer than 2 words nothing is
                // visited; e.g. size 3 scans words 0 and 1.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // A word is skipped whole only when each of its 8 bytes has bit 7 set and
                        // bit 0 clear, so it holds no occupied slot; other words are checked byte
                        // by byte.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // count is 8 while i < lastIndex and 7 when i == lastIndex, because (i
                            // - lastIndex).inv() ushr 31 is 0 for a negative difference and 1 for
                            // zero; e.g. lastIndex 2 gives 8, 8, 7.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    // Slot j of word i maps to element index i * 8 + j.
                                    val composition = elements[(i shl 3) + j] as TrackedComposition
                                    composition.discard()
                                    owner.removeComposition(composition)
                                }
                                // The shift brings the next slot's byte into the low 8 bits.
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // The set is emptied only after every occupied slot has been discarded and
                // removed.
                discardSet.clear()

                val completeElements = completeSet.elements
                val completeMetadata = completeSet.metadata
                val completeLastIndex = completeMetadata.size - 2
                if (completeLastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = completeMetadata[i]
                        // The same word scan as for discardSet, but members are only completed,
                        // not removed from the owner.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - completeLastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    (completeElements[(i shl 3) + j] as TrackedComposition).complete()
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == completeLastIndex) {
                            break
                        }
                        i++
                    }
                }
                completeSet.clear()
                // clearSet is emptied without visiting its elements.
                clearSet.clear()

                val lastElements = lastDiscardSet.elements
                val lastMetadata = lastDiscardSet.metadata
                val lastLastIndex = lastMetadata.size - 2
                if (lastLastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = lastMetadata[i]
                        // The same scan again: members of lastDiscardSet are discarded and removed
                        // like those of discardSet.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - lastLastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    val composition = lastElements[(i shl 3) + j] as TrackedComposition
                                    composition.discard()
                                    owner.removeComposition(composition)
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastLastIndex) {
                            break
                        }
                        i++
                    }
                }
                lastDiscardSet.clear()
            }
        }

        /**
         * The caller's list is emptied first, then the pending inserts are copied in order and
         * cleared under the lock, so each insert is handed out only once.
         */
        @JvmStatic
        fun drainPending(references: MutableList<ContentReference>, owner: CompositionCoordinator) {
            references.clear()
            synchronized(owner.lock) {
                val pending = owner.pendingInserts
                for (i in 0 until pending.size) {
                    references.add(pending[i])
                }
                owner.pendingInserts.clear()
            }
        }
    }
}
