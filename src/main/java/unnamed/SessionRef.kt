package unnamed

/** The fields of a topic that the hand-over to a parent topic compares. */
data class SessionRef(val id: String, val name: String, val temporary: Boolean)
