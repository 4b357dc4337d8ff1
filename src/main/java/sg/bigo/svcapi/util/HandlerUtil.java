package sg.bigo.svcapi.util;

import android.os.Handler;

/**
 * The SDK's background handler, as {@link MainHandler} keeps it.
 */
public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static Handler getHandler() {
        return MainHandler.getBackground();
    }
}
