package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;

/** Intrinsics the compiled code calls. */
public final class te0 {
    private te0() {}

    /** Rethrows the failure a coroutine was resumed with. */
    public static void S(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static boolean m(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static MediaType B(String text) {
        return MediaType.get(text);
    }
}
