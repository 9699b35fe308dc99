package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context. */
public interface xr extends CoroutineContext {
}
