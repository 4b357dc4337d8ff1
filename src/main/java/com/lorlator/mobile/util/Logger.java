/*
 * Checks two process-wide flags before forwarding each line to the app's logger. Verbose and debug
 * lines need both enabled and debugEnabled; info, warn and error lines need only enabled. Long
 * names such as info, warn, error and log forward to the one-letter methods. The three-argument
 * verbose and debug check the flags themselves instead.
 */
package com.lorlator.mobile.util;

/**
 * The media SDK's log: lines go to the app's log ({@link sg.bigo.chunk.Logger}); debug and
 * verbose lines only while debug is enabled, and nothing while the log is disabled.
 */
public final class Logger {
    /**
     * Volatile, so a change made on one thread is seen by the next log call on any other thread
     * without locking.
     */
    private static volatile boolean enabled = true;
    /**
     * Off by default, so v, d, verbose and debug write nothing until setDebugEnabled(true) is
     * called.
     */
    private static volatile boolean debugEnabled = false;

    private Logger() {
    }

    /**
     * Turning this off silences every level, debug included, whatever debugEnabled holds.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setDebugEnabled(boolean on) {
        debugEnabled = on;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void v(String tag, String msg) {
        if (enabled && debugEnabled) {
            sg.bigo.chunk.Logger.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (enabled && debugEnabled) {
            sg.bigo.chunk.Logger.v(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled && debugEnabled) {
            sg.bigo.chunk.Logger.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled && debugEnabled) {
            sg.bigo.chunk.Logger.d(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            sg.bigo.chunk.Logger.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (enabled) {
            sg.bigo.chunk.Logger.i(tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        i(tag, msg, t);
    }

    /**
     * Writes at info level, through the same gate as i.
     */
    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            sg.bigo.chunk.Logger.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled) {
            sg.bigo.chunk.Logger.w(tag, msg, t);
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            sg.bigo.chunk.Logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) {
            sg.bigo.chunk.Logger.e(tag, msg, t);
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    /** A fault the SDK cannot go on from; always logged while the log is enabled. */
    public static void fatal(String tag, String msg) {
        // Goes out at error level with FATAL prefixed, so fatal(t, "x") writes "FATAL x".
        e(tag, "FATAL " + msg);
    }
}
