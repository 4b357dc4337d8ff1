/*
 * Forwards each level straight to android.util.Log with the same tag and message; nothing is
 * filtered here or written to a file.
 */
package sg.bigo.svcapi.log;

import android.util.Log;

/**
 * The service layer's log.
 */
public final class SvcLog {
    private SvcLog() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Only the warn level carries a throwable.
     */
    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
