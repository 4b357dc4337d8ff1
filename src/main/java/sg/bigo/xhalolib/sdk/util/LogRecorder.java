package sg.bigo.xhalolib.sdk.util;

import android.util.Log;

import java.util.LinkedList;

/**
 * Keeps the latest warning and error lines in memory (the newest MAX_LINES), so a report can
 * carry what went wrong just before it.
 */
public final class LogRecorder {
    static final int MAX_LINES = 200;
    private static final LinkedList<String> LINES = new LinkedList<>();

    private LogRecorder() {
    }

    public static void record(int level, String tag, String msg) {
        record(level, tag, msg, null);
    }

    public static void record(int level, String tag, String msg, Throwable tr) {
        String line = (level >= Log.ERROR ? "E/" : "W/") + tag + ": " + msg
                + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
        synchronized (LINES) {
            LINES.add(line);
            if (LINES.size() > MAX_LINES) {
                LINES.removeFirst();
            }
        }
    }

}
