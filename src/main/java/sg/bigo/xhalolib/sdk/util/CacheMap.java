package sg.bigo.xhalolib.sdk.util;

import android.util.LruCache;

import java.util.HashMap;

/** A read view over an LruCache: getAll copies its current entries. */
public final class CacheMap<K, V> {
    private final LruCache<K, V> cache;

    public CacheMap(LruCache<K, V> cache) {
        this.cache = cache;
    }

    public HashMap<K, V> getAll() {
        return new HashMap<>(cache.snapshot());
    }
}
