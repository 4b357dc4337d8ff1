package sg.bigo.chunk;

import android.util.Log;

/**
 * Lowest android.util.Log priority that LogDispatcher passes on to its printers (logcat and the
 * debug buffer); Logger's own level gates only the xlog sink.
 */
public final class LogConfig {

    static volatile int level = Log.VERBOSE;

    private LogConfig() {
    }

    public static void setLevel(int l) {
        level = l;
    }
}
