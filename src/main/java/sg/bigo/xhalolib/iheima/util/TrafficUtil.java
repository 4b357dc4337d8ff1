/*
 * Periodically logs how many bytes this app's uid has received and sent, as counted by
 * TrafficStats, together with the change since the previous sample, and appends each record as one
 * line to a private file. start loads the uid and posts InitTask to the shared handler. InitTask
 * restores the previous totals from the file's last line and then posts SampleTask, which records
 * a sample and reposts itself every 30 minutes until flush sets the stop flag. flush posts one
 * immediate final sample. All counters are static and shared by these tasks. When
 * ENABLE_DEBUG_CODE is set, start returns at once and recordTraffic writes nothing.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * Traffic count utility.
 */
public class TrafficUtil {
    
    public static final String TAG = "TrafficUtil";
    
    public static final String LOG_FILE_NAME = "traffic_log";
    
    private static final String SEPARATOR_COLON = ":";
    private static final String SEPARATOR_SPACE = " ";
    private static final String LABEL_TOTAL_SEND = "total_send" + SEPARATOR_COLON;
    private static final String LABEL_DELTA_SEND = "delta_send" + SEPARATOR_COLON;
    private static final String LABEL_TOTAL_RECEIVE = "total_receive" + SEPARATOR_COLON;
    private static final String LABEL_DELTA_RECEIVE = "delta_receive" + SEPARATOR_COLON;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms between samples.
     */
    private static final Long SAMPLE_INTERVAL_MS = 30 * 60 * 1000L;
    /**
     * Minute precision. The pattern holds one space, so the date fills two space-separated tokens
     * of a record line.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Stays 0 if the package lookup fails.
     */
    private static int uid = 0;
    /**
     * The cumulative counters seen at the previous sample, or restored from the file's last line.
     */
    private static long lastTotalReceive = 0L;
    private static long lastTotalSend = 0L;
    /**
     * Both deltas being zero marks that no sample has been taken since the restore, which
     * recordTraffic uses for its counter-reset check.
     */
    private static long deltaReceive = 0L;
    private static long deltaSend = 0L;
    
    private static InitTask initTask = null;
    private static SampleTask sampleTask = null;

    /**
     * Checked by SampleTask after each sample; when true, the sample is not rescheduled.
     */
    private static AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * 获取UID
     */
    private static void loadUid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Async initialization and starts sampling.
     * 
     * @param context should be an application-context, to prevent memory leak.
     */
    public static void start(Context context) {
        if (DebugFlags.ENABLE_DEBUG_CODE) {
            return;
        }
        // Cleared before posting, so a sampler started after an earlier flush keeps rescheduling
        // itself.
        stopRequested.set(false);
        loadUid(context);
        if (initTask != null) {
            // Cancels a pending init from an earlier start so only one restore runs.
            HandlerHolder.getHandler().removeCallbacks(initTask);
        }
        initTask = new InitTask(context);
        HandlerHolder.getHandler().post(initTask);
    }

    private static class InitTask implements Runnable {
        Context context;
        
        InitTask(Context context) {
            this.context = context;
        }
        
        @Override
        public void run() {
            restoreLastSample(context);
        }
    }
    
    /**
     * Stop and flush cached traffic info to disk.
     * 
     * @param context must be a application context, to prevent circular-references.
     */
    public static void flush(Context context) {
        // Set first, so the sample posted below is written once and does not repost.
        stopRequested.set(true);
        if (sampleTask != null) {
            // Cancels the pending periodic sample. The new task takes its place in the static
            // field.
            HandlerHolder.getHandler().removeCallbacks(sampleTask);
        }
        sampleTask = new SampleTask(context);
        HandlerHolder.getHandler().postDelayed(sampleTask, 0);
    }

    private static void recordTraffic(Context context) {
        if (!DebugFlags.ENABLE_DEBUG_CODE) {
            // TrafficStats reports totals counted since device boot, so the values can drop below
            // the restored ones.
            long totalReceive = TrafficStats.getUidRxBytes(uid);
            long totalSend = TrafficStats.getUidTxBytes(uid);

            // correct the boot invalid value
            if ((deltaSend == 0) && (deltaReceive == 0)) {
                if ((totalReceive < lastTotalReceive) && (totalSend < lastTotalSend)) {
                    deltaReceive = totalReceive;
                    deltaSend = totalSend;
                    
                } else {
                    deltaReceive = totalReceive - lastTotalReceive;
                    deltaSend = totalSend - lastTotalSend;
                }
            } else {
                deltaReceive = totalReceive - lastTotalReceive;
                deltaSend = totalSend - lastTotalSend;
            }
            
            // Stored before the record is built, so the line shows the current totals.
            lastTotalSend = totalSend;
            lastTotalReceive = totalReceive;

            Date nowDate = new Date(System.currentTimeMillis());
            String nowDateString = DATE_FORMAT.format(nowDate);
            
            StringBuilder builder = new StringBuilder();
            // Builds "yyyy-MM-dd HH:mm total_receive:N delta_receive:N total_send:N delta_send:N",
            // which has six space-separated tokens, the layout restoreLastSample expects.
            builder.append(nowDateString).append(SEPARATOR_SPACE);
            builder.append(LABEL_TOTAL_RECEIVE).append(lastTotalReceive).append(SEPARATOR_SPACE);
            builder.append(LABEL_DELTA_RECEIVE).append(deltaReceive).append(SEPARATOR_SPACE);
            builder.append(LABEL_TOTAL_SEND).append(lastTotalSend).append(SEPARATOR_SPACE);
            builder.append(LABEL_DELTA_SEND).append(deltaSend).append("\n");

            LogUtil.info(TAG, builder.toString());

            OutputStreamWriter out = null;
            try {
                // MODE_APPEND keeps earlier records and creates the private file if it is missing.
                FileOutputStream fos = context.openFileOutput(LOG_FILE_NAME, Context.MODE_APPEND);
                out = new OutputStreamWriter(fos);
                out.write(builder.toString());
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Restore latest saved value (1st time)
     */
    private static void restoreLastSample(Context context) {
        // Zeroing the deltas makes the next sample count as the first after a restore.
        deltaReceive = 0L;
        deltaSend = 0L;
        InputStream is = null;
        String latestLog = "";
        try {
            is = context.openFileInput(LOG_FILE_NAME);
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String rcv;
                // Only the last line of the file is kept.
                while ((rcv = br.readLine()) != null) {
                    latestLog = rcv;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a last line with exactly six space-separated tokens (the date itself holds one
        // space) is used; anything else restarts the totals at zero.
        String[] tokens = latestLog.split(SEPARATOR_SPACE);
        // has latest traffic data
        if (tokens != null && tokens.length == 6) {
            // Token 2 is "total_receive:N" and token 4 is "total_send:N", because the date takes
            // tokens 0 and 1.
            lastTotalReceive = parseValue(tokens[2]);
            lastTotalSend = parseValue(tokens[4]);
        } else {
            lastTotalReceive = 0L;
            lastTotalSend = 0L;
        }
        
        // Start sampling in another message.
        if (sampleTask != null) {
            // Cancels any pending sample so only one sampling chain runs.
            HandlerHolder.getHandler().removeCallbacks(sampleTask);
        }
        sampleTask = new SampleTask(context);
        HandlerHolder.getHandler().postDelayed(sampleTask, 0L);
    }
    
    /**
     * Returns the number after the colon in a "label:value" token, so "total_send:2048" gives
     * 2048. Returns 0 when the trimmed token is shorter than two characters or does not split into
     * exactly two parts.
     */
    private static long parseValue(String token) {
        long value = 0L;
        if (token != null && token.trim().length() > 1) {
            String[] kvs = token.split(SEPARATOR_COLON);
            if (kvs != null && kvs.length == 2) {
                value = Long.valueOf(kvs[1]);
            }
        }
        return value;
    }
    
    private static class SampleTask implements Runnable {
        Context context;
        
        public SampleTask(Context context) {
            this.context = context;
        }
        
        @Override
        public void run() {
            if (initTask != null) {
                // The init task has finished once sampling runs, so the reference is dropped.
                initTask = null;
            }
            recordTraffic(context);
            if (!stopRequested.get()) {
                // Reposts whatever task the static field holds, which after a later start or flush
                // is the newer task.
                HandlerHolder.getHandler().postDelayed(sampleTask, SAMPLE_INTERVAL_MS);
            }
        }
    }
}
