/*
 * Forwards info lines, error lines and errors with a Throwable to the chunk Logger under the
 * caller's tag.
 */
package sg.bigo.sdk.network.log;

import sg.bigo.chunk.Logger;

/**
 * The network layer's log.
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }
}
