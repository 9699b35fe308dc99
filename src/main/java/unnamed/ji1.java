package unnamed;

import kotlin.text.StringsKt;

/** Text helpers of the strings library. */
public final class ji1 {
    private ji1() {}

    public static boolean D(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence N(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String M(String text, int count) {
        return StringsKt.take(text, count);
    }

    public static boolean w(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    /** lastIndexOf with the start index and case flag left at their defaults (mask 6). */
    public static int E(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, c, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex, (mask & 4) == 0);
    }
}
