/*
 * Keeps lowercase header names as string constants for HeaderFields to refer to by field.
 */
package unnamed;

/** Header names used by HeaderFields. */
public final class oc {
    /**
     * Names that begin with a colon are HTTP/2 pseudo-headers, which carry request and response
     * details that ordinary headers do not.
     */
    public static final String y = ":authority";
    public static final String z = ":method";
    public static final String A = ":method";
    public static final String B = "accept-encoding";
    public static final String C = "host";
    public static final String D = "content-length";
    public static final String E = "if-modified-since";
    public static final String F = ":scheme";
    public static final String G = "cache-control";
    public static final String H = "date";
    public static final String I = "range";
    public static final String J = ":status";
    public static final String K = "content-type";

    private oc() {
    }
}
