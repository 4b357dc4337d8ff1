package sg.bigo.xhalo.util;

/**
 * Called by MyApplication.onCreate right after AppContext is set. Nothing in the first commit says
 * what it initialises beyond the process stages' own setup, so it initialises nothing further.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init() {
    }
}
