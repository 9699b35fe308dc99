package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

/** Delays. */
public final class jq0 {
    private jq0() {}

    /** delay(millis). */
    public static Object m(long millis, Continuation continuation) {
        return DelayKt.delay(millis, continuation);
    }
}
