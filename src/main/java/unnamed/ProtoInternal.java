package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets messages are encoded in. */
public final class ProtoInternal {

    private ProtoInternal() {
    }

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
