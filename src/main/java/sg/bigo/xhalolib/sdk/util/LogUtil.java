/*
 * Forwards short log calls to Logger. v, d and log print only while Logger's verbose switches
 * allow it, while e and error print regardless.
 */
package sg.bigo.xhalolib.sdk.util;

/**
 * Short log calls of the service side; they go through Logger.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void v(String tag, String msg) {
        Logger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    /**
     * Logs at debug level, so it is silent unless verbose logging is on.
     */
    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }
}
