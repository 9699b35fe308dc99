package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/** Shared lambda instances. */
public final class Lambdas {

    private Lambdas() {
    }

    /** Makes the empty map a lazy map property starts from. */
    public static final Function0<Map<Object, Object>> MAP_INIT = LinkedHashMap::new;
}
