package unnamed;

import java.util.HashMap;

/** FileProvider's path strategy for one authority a: its roots b (name to canonical File; raw as callers read it). */
public final class SimplePathStrategy {
    public final String a;
    public final HashMap b = new HashMap();

    public SimplePathStrategy(String authority) {
        a = authority;
    }
}
