/* Stands in for the maker's library class sg.bigo.common.LogReporter: the log-upload step; this stand-in
 * reaches no server and lists the files it was given to the log. */
package sg.bigo.common;

import java.io.File;

public final class LogReporter {
    public static void report(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) android.util.Log.i("LogReporter", "log file " + f.getName() + " " + f.length() + " bytes");
    }
}
