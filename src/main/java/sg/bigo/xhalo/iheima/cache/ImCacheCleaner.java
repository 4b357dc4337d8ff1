package sg.bigo.xhalo.iheima.cache;

/**
 * In-memory caches of the signed-in account's IM data (for now the album photo count, kept in
 * step with the server by the profile editor), dropped at sign-out and sign-in.
 */
public final class ImCacheCleaner {

    private static final int UNKNOWN = -1;

    private static volatile int sAlbumCount = UNKNOWN;

    private ImCacheCleaner() {
    }

    /** The cached album count, or {@code def} when nothing is cached. */
    public static int getAlbumCount(int def) {
        int count = sAlbumCount;
        return count == UNKNOWN ? def : count;
    }

    public static void setAlbumCount(int count) {
        sAlbumCount = count;
    }

    public static void clearCache() {
        sAlbumCount = UNKNOWN;
    }
}
