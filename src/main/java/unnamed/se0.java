package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/** Context switches. */
public final class se0 {
    private se0() {}

    /** withContext: runs block in context (e.g. on a dispatcher) and returns its result. */
    public static Object l(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
