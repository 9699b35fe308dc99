package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A map filled once and then frozen (Kotlin's MapBuilder): n is its size, r its read-only flag,
 * b() fails once it is read-only, s is the shared empty map.
 */
public final class FreezableMap<K, V> extends AbstractMap<K, V> {
    public static final FreezableMap s = new FreezableMap(0);

    static {
        s.r = true;
    }

    private final LinkedHashMap<K, V> map;
    public int n;
    public boolean r;

    public FreezableMap(int initialCapacity) {
        map = new LinkedHashMap<>(initialCapacity);
    }

    /** checkIsMutable. */
    public void b() {
        if (r) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V put(K key, V value) {
        b();
        V old = map.put(key, value);
        n = map.size();
        return old;
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(map).entrySet();
    }
}
