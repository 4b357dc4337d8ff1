/*
 * A static logger whose only state is dir: init sets or clears it, and log checks it on every
 * call, so a failed mkdirs or a failed write silences all later logging until init runs again.
 * Both methods lock the class, so lines from different threads do not interleave within a file.
 */
package sg.bigo.svcapi.d;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the debug log to one file a day ("FILE_PREFIX-yyyyMMdd.txt") in the directory given to
 * init; files older than seven days are removed at init. Before init nothing is written.
 */
public final class DebugFileLogger {
    static final String FILE_PREFIX = "svclog";
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    /**
     * Indexed by the Android log level, where 2 to 7 map to V, D, I, W, E and A, and 0 and 1 print
     * '?'.
     */
    private static final String LEVELS = "??VDIWEA";
    private static File dir;

    private DebugFileLogger() {
    }

    public static synchronized void init(File logDir) {
        dir = logDir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = null;
            return;
        }
        File[] expired = dir.listFiles(new ExpiredLogFilter(null, System.currentTimeMillis()));
        if (expired != null) {
            for (File f : expired) {
                f.delete();
            }
        }
    }

    static void log(int level, String tag, String msg) {
        log(level, tag, msg, null);
    }

    static synchronized void log(int level, String tag, String msg, Throwable tr) {
        if (dir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, FILE_PREFIX + "-" + DATE_FORMAT.format(now) + ".txt");
        // The file is opened in append mode and closed again after each line.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            // The level is clamped to 0..7, so a level of 9 prints 'A' and a level of -1 prints
            // '?'.
            out.println(TIME_FORMAT.format(now) + " " + LEVELS.charAt(Math.max(0, Math.min(level, 7))) + "/" + tag + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(out);
            }
        } catch (IOException e) {
            dir = null;
        }
    }
}
