package sg.bigo.xhalolib.cache;

/**
 * Gives callers the single shared NameCacheImpl behind the NameCache interface.
 */
public class NameCacheFactory {
    public static final String tag = "NameCacheFactory";

    public static NameCache getCache() {
        return NameCacheImpl.getInstance();
    }

}
