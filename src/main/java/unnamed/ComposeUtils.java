package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** Coroutine helpers of the Compose-side code. */
public final class ComposeUtils {
    private ComposeUtils() {}

    /** launch, as xf.I: block is any coroutine body (an mj1 or another Function2). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return xf.I(scope, context, block, mask);
    }
}
