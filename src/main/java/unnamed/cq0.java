package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying and quoted multipart names. */
public final class cq0 {
    private cq0() {}

    /** Appends key as a quoted string, escaping line breaks and quotes as form data does. */
    public static void b(StringBuilder builder, String key) {
        builder.append('"');
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '\n') builder.append("%0A");
            else if (c == '\r') builder.append("%0D");
            else if (c == '"') builder.append("%22");
            else builder.append(c);
        }
        builder.append('"');
    }

    public static long m(InputStream in, OutputStream out) throws IOException {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }
}
