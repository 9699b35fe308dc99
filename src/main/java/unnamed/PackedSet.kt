package unnamed

import androidx.collection.MutableScatterSet

/** A scatter set of compositions or values: androidx.collection's MutableScatterSet. */
typealias PackedSet = MutableScatterSet<Any?>

/** The set's metadata words: one byte per slot, below 0x80 for an occupied one. */
val PackedSet.metadata: LongArray get() = ScatterSlots.metadata(this)

/** The set's slots; element i belongs to metadata word i / 8, byte i % 8. */
val PackedSet.elements: Array<Any?> get() = ScatterSlots.elements(this)
