/*
 * Holds more lowercase header names for HeaderFields: ordinary request headers plus the :authority
 * and :path pseudo-headers.
 */
package unnamed;

/** More header names used by HeaderFields. */
public final class ta1 {
    public static final String h = "user-agent";
    public static final String i = "connection";
    public static final String j = "cookie";
    public static final String k = "referer";
    public static final String l = "accept";
    public static final String m = "accept-language";
    public static final String n = ":authority";
    public static final String o = ":path";
    public static final String p = ":path";

    private ta1() {
    }
}
