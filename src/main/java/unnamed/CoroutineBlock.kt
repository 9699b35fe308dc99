package unnamed

import kotlinx.coroutines.CoroutineScope

/** A suspending block an effect runs in its scope. */
interface CoroutineBlock : suspend (CoroutineScope) -> Unit
