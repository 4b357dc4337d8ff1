/*
 * Lazily creates a single CacheManager on the first getInstance call, which in turn builds the
 * MemoryCache exposed as a public field.
 */
package sg.bigo.web.cache;

public final class CacheManager {

    private CacheManager() {
        memoryCache = new MemoryCache();
        cacheHolder = new CacheHolder();
    }

    public static CacheManager getInstance() {
        if (instance == null)

            synchronized (sg.bigo.web.cache.CacheManager.class) {

                // Re-checked under the class lock so that two threads which both saw null before
                // locking create only one manager.
                if (instance == null) {

                    CacheManager cm = new CacheManager();
                    instance = cm;

                }
            }
        return instance;

    }

    private static CacheManager instance = null;
    public final MemoryCache memoryCache;
    private final CacheHolder cacheHolder;
}
