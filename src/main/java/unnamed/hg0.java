package unnamed;

import java.io.Closeable;

/** Closing helpers. */
public final class hg0 {
    private hg0() {}

    /** Closes the resource after a failure, keeping the failure as the one thrown. */
    public static void r(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
