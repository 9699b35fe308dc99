package unnamed;

import kotlin.Unit;

/** Header values used by HeaderFields, and a frame callback that does nothing. */
public final class el0 {
    public static final String C = "";
    public static final String D = "GET";
    public static final String E = "POST";
    public static final String F = "gzip, deflate";
    public static final String G = "";
    public static final String H = "";
    public static final String I = "";
    public static final String J = "https";
    public static final String K = "no-cache";

    /** A frame callback that ignores the frame time. */
    public static final Lambda1 l = value -> Unit.INSTANCE;

    private el0() {
    }
}
