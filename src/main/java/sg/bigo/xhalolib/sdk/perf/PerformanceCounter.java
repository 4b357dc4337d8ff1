/*
 * Appends timing records to a per-name text file in the app's perf directory through one shared
 * instance. init, gated on DebugFlags.PERF_COUNTER, opens the file in append mode; until a writer
 * exists, writeRecord does nothing.
 */
package sg.bigo.xhalolib.sdk.perf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

public final class PerformanceCounter {
    private static final String TAG = "PerformanceCounter";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static PerformanceCounter sIntance = new PerformanceCounter();
    private FileWriter mWriter;
    private Handler mHandler;
    Context mContext;
    /**
     * Stamps each record with month, day and time to the millisecond, without a year.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    private PerformanceCounter() {
    }

    public static PerformanceCounter getInstance() {
        return sIntance;
    }

    /**
     * Runs only when DebugFlags.PERF_COUNTER is true. Only the first such call has any effect,
     * because a second call finds mContext already set, logs and returns.
     */
    public final void init(Context context, String name) {
        if (DebugFlags.PERF_COUNTER) {
            if (mContext != null) {
                Logger.d(TAG, "already inited");
                return;
            }

            // Set before the file is opened, so a failed open still counts as initialized and
            // later calls do not retry.
            mContext = context;

            File perfFile = StorageDirs.getDir(AppContext.getContext(), "perf").dir;
            if (!perfFile.exists()) {
                perfFile.mkdirs();
            }

            String filePath = perfFile + File.separator + name + "_perf_counter.txt";
            try {
                // true opens in append mode, keeping records from earlier runs.
                mWriter = new FileWriter(filePath, true);
            }
            catch (Exception e) {
                Logger.i(TAG, "open file " + filePath + " failed", e);
            }

            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public final void writeRecord(String tag, int count, long ms) {
        if (mWriter != null) {
            String time = dateFormat.format(new Date());

            // Splits ms into minutes, seconds and milliseconds: 75250 ms gives 1 minute, 15
            // seconds and 250 ms, written as 1分15秒250毫秒. Zero minutes or seconds are left out,
            // milliseconds always appear, and whole hours fall away through the % 60.
            int millisecond = (int) (ms % 1000);
            long seconds = ms / 1000;

            int second = (int)(seconds % 60);
            int minute = (int)(seconds / 60 % 60);

            StringBuilder builder = new StringBuilder();
            builder.append("[").append(time).append("]").append(tag).append(":").append(count).append("条")
                    .append(minute != 0 ? minute + "分" : "")
                    .append(second != 0 ? second + "秒" : "")
                    .append(millisecond).append("毫秒").append("\r\n");
            try {
                mWriter.write(builder.toString());
                // Flushed after each record so it reaches the file without a close.
                mWriter.flush();
            }
            catch (Exception e) {
                Logger.i(TAG, "write log failed", e);
            }
        }
    }
}
