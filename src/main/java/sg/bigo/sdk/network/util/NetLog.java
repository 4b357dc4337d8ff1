/*
 * Passes each tag and message to the shared Logger at the matching level and adds nothing: d, i, w
 * and e map one to one.
 */
package sg.bigo.sdk.network.util;

import sg.bigo.chunk.Logger;

/**
 * The linkd manager's log.
 */
public final class NetLog {
    private NetLog() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
