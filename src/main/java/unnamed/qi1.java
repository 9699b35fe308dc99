package unnamed;

import kotlin.text.StringsKt;

/** String prefix test of the strings library. */
public final class qi1 {
    private qi1() {}

    public static boolean u(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
