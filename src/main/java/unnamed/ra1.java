/*
 * Keeps header values as constants. Besides the empty ones, they are a status code, a media type,
 * a connection directive, a wildcard accept value and two paths.
 */
package unnamed;

/** More header values used by HeaderFields. */
public final class ra1 {
    public static final String h = "";
    public static final String i = "";
    /**
     * The status is kept as text, because header values are strings.
     */
    public static final String j = "200";
    public static final String k = "application/json";
    public static final String l = "";
    public static final String m = "keep-alive";
    public static final String n = "";
    public static final String o = "";
    public static final String p = "*/*";
    public static final String q = "";
    public static final String r = "";
    public static final String s = "/index.html";
    public static final String t = "/";

    private ra1() {
    }
}
