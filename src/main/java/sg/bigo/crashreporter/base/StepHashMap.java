/*
 * A ConcurrentHashMap that counts calls to put, so callers can see how many writes happened after
 * construction, overwrites included.
 */
package sg.bigo.crashreporter.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map with every {@code put()} count
 */
public class StepHashMap<K, V> extends ConcurrentHashMap<K, V> {

    public transient int putCount;

    public StepHashMap(Map<? extends K, ? extends V> map) {
        super(map);
        // Reset after the copy, so entries taken from the source map are not counted.
        putCount = 0;
    }

    public StepHashMap() {
        super();
        putCount = 0;
    }

    @Override
    public V put(K key, V value) {
        putCount++;
        return super.put(key, value);
    }
}
