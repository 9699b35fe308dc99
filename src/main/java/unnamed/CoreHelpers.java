package unnamed;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Small helpers of the Kotlin runtime. */
public final class CoreHelpers {
    private CoreHelpers() {}

    /** A failure as text: its message, else its class name. */
    public static String describe(Throwable t) {
        String message = t.getMessage();
        return message != null ? message : t.getClass().getName();
    }

    /** Kotlin's lazy: the initializer runs once, on first access. */
    public static Object initLazy(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }
}
