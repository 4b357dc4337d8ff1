/*
 * Gates android.util.Log by level. Verbose and debug lines pass when any of DEBUG, isPrintLog,
 * isDebug or debugEnabled is true; info lines pass when LOG_ENABLED is true; warnings and errors
 * pass unconditionally. The long-named methods forward to v, d, i, w or e, so changing the gate in
 * one of those covers all of its aliases.
 */
package sg.bigo.xhalolib.sdk.util;

import android.util.Log;

/**
 * The SDK's log front: every call goes to android.util.Log under the caller's tag. Verbose and
 * debug lines are written only while DEBUG (or isPrintLog) is on.
 */
public final class Logger {
    /**
     * Plain static switches that can be set at run time; verboseOn and i read them on every call.
     */
    public static boolean DEBUG = false;
    public static boolean LOG_ENABLED = true;
    public static boolean enabled = true;
    public static boolean isPrintLog = false;
    public static boolean isDebug = false;
    public static boolean debugEnabled = false;

    private Logger() {
    }

    private static boolean verboseOn() {
        // Any one switch is enough, e.g. isPrintLog true with DEBUG false still prints d lines.
        return DEBUG || isPrintLog || isDebug || debugEnabled;
    }

    public static void v(String tag, String msg) {
        if (verboseOn()) Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void trace(String tag, String msg) {
        v(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (verboseOn()) Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (verboseOn()) Log.d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        // Info depends only on LOG_ENABLED, not on the verbose switches.
        if (LOG_ENABLED) Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (LOG_ENABLED) Log.i(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        i(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        // Warnings and errors have no switch and always reach Log.
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
