package sg.bigo.svcapi.util;

import android.os.Handler;

/**
 * The SDK's main-thread handler, as {@link MainHandler} keeps it.
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static Handler getHandler() {
        return MainHandler.get();
    }
}
