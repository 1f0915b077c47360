package unnamed;

import java.util.HashMap;

/**
 * A hash map under the name the launcher's caches and loaders use.
 */
public class ScreenMap<K, V> extends HashMap<K, V> {

    public ScreenMap() {
        super();
    }

    public ScreenMap(int initialCapacity) {
        super(initialCapacity);
    }
}
