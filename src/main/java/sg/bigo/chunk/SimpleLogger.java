/*
 * Static facade that sends every call through one LogDispatcher and returns its 1 or 0 result.
 * Unlike Logger, the xlog printer sits inside the dispatcher, so its output is filtered by
 * LogConfig.level and split into 512-character pieces.
 */
package sg.bigo.chunk;

import android.util.Log;

import sg.bigo.common.AppContext;

public final class SimpleLogger {

    private static LogDispatcher dispatcher = new LogDispatcher();

    static {
        // The debug and Android log printers are added only outside release builds.
        if (!AppContext.isRelease()) {
            dispatcher.addPrinter(DebugLogPrinter.getInstance());
            dispatcher.addPrinter(AndroidLogPrinter.getInstance());
        }
        dispatcher.addPrinter(XlogPrinter.getInstance());
    }

    public static int v(String tag, String log) {
        return dispatcher.log(Log.VERBOSE, tag, log, null);
    }

    public static int i(String tag, String log) {
        return dispatcher.log(Log.INFO, tag, log, null);
    }

    public static int d(String tag, String log) {
        return dispatcher.log(Log.DEBUG, tag, log, null);
    }

    public static int w(String tag, String log) {
        return dispatcher.log(Log.WARN, tag, log, null);
    }

    public static int e(String tag, String log) {
        return dispatcher.log(Log.ERROR, tag, log, null);
    }

}
