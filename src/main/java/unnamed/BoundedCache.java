package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A Cache that keeps at most a given number of entries, dropping the least recently used. */
final class BoundedCache<K, V> implements Cache<K, V> {

    private final Map<K, V> map;

    BoundedCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized V get(K k) {
        return map.get(k);
    }

    @Override
    public synchronized void put(K k, V v) {
        map.put(k, v);
    }
}
