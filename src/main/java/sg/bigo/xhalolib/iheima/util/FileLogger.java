/*
 * Buffers log entries in a synchronized queue and writes them from one background thread to a
 * per-day text file named tag_date.txt in the "debuglog" storage directory. Callers of
 * logWithStack only enqueue and wake the writer. The writer drains the queue, then sleeps on lock
 * until notified. On the first pass of each new date, the writer deletes files with the same tag
 * whose date is more than a week old. If a write fails while external storage is unmounted,
 * logging is turned off and the thread exits.
 */
package sg.bigo.xhalolib.iheima.util;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * Writes queued log entries to one file per day on a background thread.
 */
public final class FileLogger extends Thread {

    /**
     * One queued record. The sequence gives a total order across threads even when timestamps
     * collide.
     */
    static final class LogEntry {

        int sequence;
        long timestamp;
        long elapsedRealtime;
        int level;
        String tag;
        String message;
        Throwable throwable;
    }

    private static boolean enabled = false;
    private static String logFileTag;
    private static File logDir;
    private static List<LogEntry> pendingLogs = Collections
            .synchronizedList(new LinkedList<LogEntry>());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static String lastDate;
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);
    /**
     * True while the writer is idle or about to wait, so producers take the lock only when a
     * notify may be needed.
     */
    private static boolean needsWake = true;

    private static final Object lock = new Object();

    /**
     * Each call starts another writer thread over the same shared queue and state, so it is meant
     * to be called once.
     */
    public static void enableFileLogging(String tag) {
        if (DebugFlags.disableFileLog || !FileUtils.isExternalStorageMounted()) {
            enabled = false;
            return;
        }
        enabled = true;
        logDir = StorageDirs.getDir(AppContext.getContext(), "debuglog").dir;
        logFileTag = tag;
        FileLogger logger = new FileLogger();
        logger.start();
    }

    public static void log(int level, String tag, String msg) {
        logWithStack(level, tag, msg, null);
    }

    public static void logWithStack(int level, String tag, String msg, Throwable th) {
        if (!enabled) {
            return;
        }

        if (!DebugFlags.verbose && (level <= Log.DEBUG)) {
            // level 不大于DEBUG都不会被输出到file中
            return;
        }
        LogEntry entry = new LogEntry();
        // Sequence numbers start at 0, and the counter is shared by every caller.
        entry.sequence = sequenceCounter.getAndIncrement();
        entry.timestamp = System.currentTimeMillis();
        entry.elapsedRealtime = SystemClock.elapsedRealtime();
        entry.level = level;
        entry.tag = tag;
        entry.message = msg;
        entry.throwable = th;
        pendingLogs.add(entry);
        if (needsWake) {
            synchronized (lock) {
                needsWake = false;
                lock.notify();
            }
        }
    }

    @Override
    public void run() {
        // Sets a below-default scheduling priority so log writing yields to other threads.
        Process.setThreadPriority(1);
        for (;;) {
            long now = System.currentTimeMillis();
            String currDate = dateFormat.format(new Date(now));
            // Cleanup runs only when the date changes from the last pass. Otherwise mkdirs ensures
            // the directory exists; it does nothing when the directory is already present.
            if (logDir.isDirectory() && !currDate.equals(lastDate)) {
                lastDate = currDate;
                // cleanup log files which timestamp is older than one week
                File[] uselessLogs = logDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (!filename.endsWith(".txt") || !filename.startsWith(logFileTag)) {
                            return false;
                        }

                        long fileTime;
                        try {
                            // With tag "app" and a name of the form app_D.txt, this takes from
                            // index 4 up to the "txt" suffix. The trailing dot is left in, and
                            // parse reads the date from the start and ignores it.
                            String dateString = filename.substring(
                                    logFileTag.length() + 1,
                                    filename.length() - 3);
                            fileTime = dateFormat.parse(dateString).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                        // 604800000 ms is 7 × 24 × 3600 × 1000, which is one week.
                        return (now - fileTime) > 604800000L;
                    }
                });
                if (uselessLogs != null) {
                    for (File file : uselessLogs) {
                        file.delete();
                    }
                }
            } else {
                logDir.mkdirs();
            }
            String logPath = logDir + File.separator + logFileTag + "_" + currDate + ".txt";

            FileWriter writer = null;
            try {
                writer = new FileWriter(logPath, true);
                while (!pendingLogs.isEmpty()) {
                    // Entries are peeked, written, and only then removed, so an entry whose write
                    // throws stays queued for the next pass.
                    LogEntry entry = pendingLogs.get(0);

                    String msg = entry.message;
                    if (entry.throwable != null) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        entry.throwable.printStackTrace(pw);
                        msg = new StringBuilder(msg).append("\n").append(sw.toString()).toString();
                    }
                    String time = timeFormat.format(new Date(entry.timestamp));

                    String levelMsg = "UNKNOWN";
                    switch (entry.level) {
                    case Log.VERBOSE:
                        levelMsg = "VERBOSE";
                        break;

                    case Log.DEBUG:
                        levelMsg = "DEBUG";
                        break;

                    case Log.INFO:
                        levelMsg = "INFO";
                        break;

                    case Log.WARN:
                        levelMsg = "WARN";
                        break;

                    case Log.ERROR:
                        levelMsg = "ERROR";
                        break;

                    case Log.ASSERT:
                        levelMsg = "ASSERT";
                        break;
                    }

                    writer.write(String.format("[%d][%s][%s(%d)]%s:%s\n", entry.sequence,
                            levelMsg, time, entry.elapsedRealtime, entry.tag, msg));
                    pendingLogs.remove(0);
                }
            } catch (IOException e) {
                // If storage is still mounted, the loop continues and retries the remaining
                // entries on a later pass.
                if (!FileUtils.isExternalStorageMounted()) {
                    pendingLogs.clear();
                    enabled = false;
                    return;
                }
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        // ignore this condition
                    }
                }
            }

            // needsWake is reset before the emptiness check under the lock, so an entry enqueued
            // after the drain either is seen here or triggers a notify.
            synchronized (lock) {
                needsWake = true;
                try {
                    if (pendingLogs.isEmpty()) {
                        // Waits with no timeout. Only the notify in logWithStack wakes it.
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // ignore this condition
                }
            }
        }
    }
}
