package unnamed;

import java.util.regex.Pattern;

/** MediaType's type/subtype pattern (OkHttp keeps its own private). */
public final class wq0 {
    private wq0() {}

    public static final Pattern d = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
}
