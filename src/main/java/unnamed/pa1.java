package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A registry of values by profile and key. */
public final class pa1 {

    private final Map<v91, Map<Object, Object>> entries = new HashMap<>();

    public void put(v91 profile, Object key, Object value) {
        Map<Object, Object> forProfile = entries.get(profile);
        if (forProfile == null) {
            forProfile = new HashMap<>();
            entries.put(profile, forProfile);
        }
        forProfile.put(key, value);
    }

    /** The value registered for key under profile, or null. */
    public Object g(v91 profile, Object key) {
        Map<Object, Object> forProfile = entries.get(profile);
        return forProfile == null ? null : forProfile.get(key);
    }
}
