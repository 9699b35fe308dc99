package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The HPACK static table (RFC 7541 Appendix A); a[i] is index i + 1. */
public final class va0 {

    public static final v90[] a = {
        new v90(":authority", ""),
        new v90(":method", "GET"),
        new v90(":method", "POST"),
        new v90(":path", "/"),
        new v90(":path", "/index.html"),
        new v90(":scheme", "http"),
        new v90(":scheme", "https"),
        new v90(":status", "200"),
        new v90(":status", "204"),
        new v90(":status", "206"),
        new v90(":status", "304"),
        new v90(":status", "400"),
        new v90(":status", "404"),
        new v90(":status", "500"),
        new v90("accept-charset", ""),
        new v90("accept-encoding", "gzip, deflate"),
        new v90("accept-language", ""),
        new v90("accept-ranges", ""),
        new v90("accept", ""),
        new v90("access-control-allow-origin", ""),
        new v90("age", ""),
        new v90("allow", ""),
        new v90("authorization", ""),
        new v90("cache-control", ""),
        new v90("content-disposition", ""),
        new v90("content-encoding", ""),
        new v90("content-language", ""),
        new v90("content-length", ""),
        new v90("content-location", ""),
        new v90("content-range", ""),
        new v90("content-type", ""),
        new v90("cookie", ""),
        new v90("date", ""),
        new v90("etag", ""),
        new v90("expect", ""),
        new v90("expires", ""),
        new v90("from", ""),
        new v90("host", ""),
        new v90("if-match", ""),
        new v90("if-modified-since", ""),
        new v90("if-none-match", ""),
        new v90("if-range", ""),
        new v90("if-unmodified-since", ""),
        new v90("last-modified", ""),
        new v90("link", ""),
        new v90("location", ""),
        new v90("max-forwards", ""),
        new v90("proxy-authenticate", ""),
        new v90("proxy-authorization", ""),
        new v90("range", ""),
        new v90("referer", ""),
        new v90("refresh", ""),
        new v90("retry-after", ""),
        new v90("server", ""),
        new v90("set-cookie", ""),
        new v90("strict-transport-security", ""),
        new v90("transfer-encoding", ""),
        new v90("user-agent", ""),
        new v90("vary", ""),
        new v90("via", ""),
        new v90("www-authenticate", ""),
    };

    /** Each name's first position in a (zero-based). */
    public static final Map<ph, Integer> b;

    static {
        Map<ph, Integer> firstIndex = new LinkedHashMap<>(a.length);
        for (int i = 0; i < a.length; i++) {
            if (!firstIndex.containsKey(a[i].a)) {
                firstIndex.put(a[i].a, i);
            }
        }
        b = Collections.unmodifiableMap(firstIndex);
    }

    private va0() {
    }
}
