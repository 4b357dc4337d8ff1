package sg.bigo.xhalolib.sdk.util;

import sg.bigo.common.AppContext;

/**
 * Debug-build assertions: a broken invariant stops a debug build at once and is let through in a
 * release build.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static void checkState(boolean expression) {
        if (!expression && AppContext.isDebug()) {
            throw new IllegalStateException();
        }
    }
}
