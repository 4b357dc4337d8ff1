/*
 * Static logging facade that sends each call down two paths: a ChunkingTextSink around the xlog
 * printer, gated by this class's own level, and a LogDispatcher whose printers are gated by
 * LogConfig.level. Callers get the dispatcher's result back, and the sink's return value is
 * ignored. Alias methods such as info, warn and error just delegate to the short-named ones.
 */
package sg.bigo.chunk;

import android.util.Log;

import sg.bigo.common.AppContext;

public final class Logger {

    private static LogDispatcher dispatcher = new LogDispatcher();
    private static LogPrinter printer;
    private static int level;

    static {
        // Only non-release builds also echo through DebugLogPrinter and the Android log.
        if (!AppContext.isRelease()) {
            dispatcher.addPrinter(DebugLogPrinter.getInstance());
            dispatcher.addPrinter(AndroidLogPrinter.getInstance());
        }
        printer = new ChunkingTextSink(XlogPrinter.getInstance());

        // Starts at ERROR, so only e calls reach the sink until setLevel lowers it; for example, w
        // checks 6 <= 5 and skips the sink.
        level = Log.ERROR;
    }

    @Deprecated
    public static void setLevel(int newLevel) {
            level = newLevel;
    }

    public static int v(String tag, String log) {
        if (level <= Log.VERBOSE) printer.verbose(tag, log);
        return dispatcher.log(Log.VERBOSE, tag, log, null);
    }

    public static int i(String tag, String log) {
        if (level <= Log.INFO) printer.info(tag, log);
        return dispatcher.log(Log.INFO, tag, log, null);
    }

    public static int d(String tag, String log) {
        if (level <= Log.DEBUG) printer.debug(tag, log);
        return dispatcher.log(Log.DEBUG, tag, log, null);
    }

    public static int w(String tag, String log) {
        if (level <= Log.WARN) printer.warn(tag, log);
        return dispatcher.log(Log.WARN, tag, log, null);
    }

    public static int w(String tag, String log, Throwable th) {
        // The sink gets the stack trace already appended, while the dispatcher receives the
        // throwable and appends it itself, so each path formats the trace once.
        if (level <= Log.WARN) printer.warn(tag, LogDispatcher.appendStackTrace(log, th));
        return dispatcher.log(Log.WARN, tag, log, th);
    }

    public static int e(String tag, String log) {
        if (level <= Log.ERROR) printer.e(tag, log);
        return dispatcher.log(Log.ERROR, tag, log, null);
    }

    public static int e(String tag, String log, Throwable th) {
        if (level <= Log.ERROR) printer.e(tag, LogDispatcher.appendStackTrace(log, th));
        return dispatcher.log(Log.ERROR, tag, log, th);
    }

    public static int v(String tag, String log, Throwable th) {
        // Here the trace is appended first and then the plain overload runs, so both paths get the
        // combined text and the dispatcher sees no throwable.
        return v(tag, LogDispatcher.appendStackTrace(log, th));
    }

    public static int d(String tag, String log, Throwable th) {
        return d(tag, LogDispatcher.appendStackTrace(log, th));
    }

    public static int i(String tag, String log, Throwable th) {
        return i(tag, LogDispatcher.appendStackTrace(log, th));
    }

    public static int v2(String tag, String log) {
        return v(tag, log);
    }

    public static int d2(String tag, String log) {
        return d(tag, log);
    }

    public static int e2(String tag, String log, Throwable th) {
        return e(tag, log, th);
    }

    public static int log(String tag, String log) {
        return i(tag, log);
    }

    public static int debug(String tag, String log) {
        return d(tag, log);
    }

    public static int info(String tag, String log) {
        return i(tag, log);
    }

    public static int warn(String tag, String log) {
        return w(tag, log);
    }

    public static int error(String tag, String log) {
        return e(tag, log);
    }

    public static int error(String tag, String log, Throwable th) {
        return e(tag, log, th);
    }

    public static void flush() {
        // Flushes the dispatcher's printers before the sink.
        for (LogPrinter p : dispatcher.printers) {
            p.flush();
        }

        printer.flush();
    }
}
