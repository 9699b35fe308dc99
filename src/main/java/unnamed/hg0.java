package unnamed;

import java.io.Closeable;

/** Closing helpers. */
public final class hg0 {
    private hg0() {}

    /** Closes the resource after a failure, keeping the failure as the one thrown. */
    public static void r(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    /** Runs block (or nothing, to stop scrolling) as the state's only scroll, cancelling the ongoing one. */
    public static Object G(h40 state, kotlin.jvm.functions.Function1 block, kotlin.coroutines.Continuation continuation) {
        return state.scroll(block, continuation);
    }
}
