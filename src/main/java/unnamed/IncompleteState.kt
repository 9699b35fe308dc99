package unnamed

/** The state of a PendingContinuation that has not completed yet. */
object IncompleteState
