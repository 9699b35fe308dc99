package unnamed

/** The state of movable content that was removed and may be reused by an insert of the same key. */
class ContentState(val value: Any?)
