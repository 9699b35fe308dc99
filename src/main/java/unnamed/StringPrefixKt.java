package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.startsWith, for Java callers. */
public final class StringPrefixKt {
    private StringPrefixKt() {}

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
