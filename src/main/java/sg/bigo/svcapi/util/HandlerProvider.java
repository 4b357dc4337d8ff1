package sg.bigo.svcapi.util;

import android.os.Handler;

/**
 * The SDK's background handler, as {@link MainHandler} keeps it.
 */
public final class HandlerProvider {
    private HandlerProvider() {
    }

    public static Handler get() {
        return MainHandler.getBackground();
    }
}
