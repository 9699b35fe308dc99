/*
 * Gives Java Kotlin's substring test: true when part occurs in text, with case ignored when asked.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.contains, for Java callers. */
public final class TextOps {
    private TextOps() {}

    public static boolean containsText(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }
}
