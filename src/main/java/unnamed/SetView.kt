package unnamed

/** A read-only live Set view of a PackedSet. */
class SetView(set: PackedSet) : Set<Any?> by set.asSet()
