/*
 * Holds the 61 HPACK static-table entries in index order, plus a lookup from each entry's name to
 * the first zero-based position where it appears. The array a is built first at class load, then
 * the static block scans it once to fill b, so a has to stay declared above that block.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The HPACK static table (RFC 7541 Appendix A); a[i] is index i + 1. */
public final class StaticTable {

    /**
     * Inserting, removing or reordering an entry would shift every later index. Several names
     * repeat in adjacent runs (:method, :path, :scheme, :status) with different values; an empty
     * value means the table fixes only the name.
     */
    public static final Header[] a = {
        new Header(":authority", ""),
        new Header(":method", "GET"),
        new Header(":method", "POST"),
        new Header(":path", "/"),
        new Header(":path", "/index.html"),
        new Header(":scheme", "http"),
        new Header(":scheme", "https"),
        new Header(":status", "200"),
        new Header(":status", "204"),
        new Header(":status", "206"),
        new Header(":status", "304"),
        new Header(":status", "400"),
        new Header(":status", "404"),
        new Header(":status", "500"),
        new Header("accept-charset", ""),
        new Header("accept-encoding", "gzip, deflate"),
        new Header("accept-language", ""),
        new Header("accept-ranges", ""),
        new Header("accept", ""),
        new Header("access-control-allow-origin", ""),
        new Header("age", ""),
        new Header("allow", ""),
        new Header("authorization", ""),
        new Header("cache-control", ""),
        new Header("content-disposition", ""),
        new Header("content-encoding", ""),
        new Header("content-language", ""),
        new Header("content-length", ""),
        new Header("content-location", ""),
        new Header("content-range", ""),
        new Header("content-type", ""),
        new Header("cookie", ""),
        new Header("date", ""),
        new Header("etag", ""),
        new Header("expect", ""),
        new Header("expires", ""),
        new Header("from", ""),
        new Header("host", ""),
        new Header("if-match", ""),
        new Header("if-modified-since", ""),
        new Header("if-none-match", ""),
        new Header("if-range", ""),
        new Header("if-unmodified-since", ""),
        new Header("last-modified", ""),
        new Header("link", ""),
        new Header("location", ""),
        new Header("max-forwards", ""),
        new Header("proxy-authenticate", ""),
        new Header("proxy-authorization", ""),
        new Header("range", ""),
        new Header("referer", ""),
        new Header("refresh", ""),
        new Header("retry-after", ""),
        new Header("server", ""),
        new Header("set-cookie", ""),
        new Header("strict-transport-security", ""),
        new Header("transfer-encoding", ""),
        new Header("user-agent", ""),
        new Header("vary", ""),
        new Header("via", ""),
        new Header("www-authenticate", ""),
    };

    /** Each name's first position in a (zero-based). */
    public static final Map<ph, Integer> b;

    static {
        // Insertion order keeps the keys in table order, so iterating b walks names by ascending
        // position.
        Map<ph, Integer> firstIndex = new LinkedHashMap<>(a.length);
        for (int i = 0; i < a.length; i++) {
            // Later duplicates are skipped: :status sits at positions 7 to 13, and b maps it to 7,
            // which is HPACK index 8 with value 200.
            if (!firstIndex.containsKey(a[i].a)) {
                firstIndex.put(a[i].a, i);
            }
        }
        // Wrapped read-only, so a put on b throws UnsupportedOperationException.
        b = Collections.unmodifiableMap(firstIndex);
    }

    /**
     * Private: the class holds only the static table and its lookup.
     */
    private StaticTable() {
    }
}
