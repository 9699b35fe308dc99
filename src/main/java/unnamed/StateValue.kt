package unnamed

/** A compose snapshot state that a holder reads. */
typealias StateValue = androidx.compose.runtime.State<*>
