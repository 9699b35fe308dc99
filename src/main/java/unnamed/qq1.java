package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okio.BufferedSource;

/** OkHttp's Util helpers the compiled code calls. */
public final class qq1 {
    private qq1() {}

    /** A duration in seconds, checked, as the milliseconds the builder keeps. */
    public static int b(String name, long seconds) {
        return Util.checkDuration(name, seconds, TimeUnit.SECONDS);
    }

    /** The charset a byte order mark names, else the given one; the mark is consumed. */
    public static Charset s(BufferedSource source, Charset charset) throws IOException {
        return Util.readBomAsCharset(source, charset);
    }

    public static void c(long arrayLength, long offset, long count) {
        Util.checkOffsetAndCount(arrayLength, offset, count);
    }

    /** String.format in the root locale. */
    public static String i(String format, Object... args) {
        return Util.format(format, args);
    }

    public static <T> List<T> x(List<? extends T> list) {
        return Util.toImmutableList(list);
    }
}
