/*
 * Samples this app's received and sent byte totals from TrafficStats and appends each sample, with
 * its time and the change since the previous sample, as one line to the private file
 * "traffic_log". start looks up the app uid and posts LoadTask to the main handler; LoadTask
 * restores the previous totals from the file's last line and then posts RecordTask, which writes a
 * sample and reposts itself every interval. flush stops this repetition and writes one final
 * sample. All state lives in static fields shared by these tasks. When DebugFlags.enabled is set,
 * start does nothing and RecordTask skips sampling.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class TrafficLogger {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, so samples are 30 minutes apart.
     */
    private static final Long intervalMillis;
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static int uid = 0;
    /**
     * Totals from the previous sample, used as the baseline for the next delta.
     */
    private static long lastRxBytes = 0;
    private static long lastTxBytes = 0;
    private static long deltaRxBytes = 0;
    private static long deltaTxBytes = 0;
    
    private static LoadTask loadTask = null;
    private static RecordTask recordTask = null;
    /**
     * Cleared by start and set by flush; RecordTask reschedules itself only while this is false.
     */
    private static AtomicBoolean stopped = new AtomicBoolean(false);
    
    static {
        intervalMillis = 1000*60*30L;
    }
    
    public static void start(Context context) {
        if (DebugFlags.enabled) {
            return;
        }
        
        stopped.set(false);
        try {
            // If the lookup fails, uid keeps its previous value, which is 0 before any successful
            // start.
            uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Cancels a load still pending from an earlier start, so only one load runs.
        if (loadTask != null) {
            MainHandler.getHandler().removeCallbacks(loadTask);
       }
        loadTask = new LoadTask(context);
        MainHandler.getHandler().post(loadTask);
    }
    
    /**
     * Restores the baseline totals from the log, then starts the recording chain.
     */
    static final class LoadTask implements Runnable {
        Context context;
        
        LoadTask(Context context) {
            this.context = context;
        }
        
        @Override
        public final void run() {
            String line = "";
            String content = "";
            FileInputStream fin = null;
            InputStreamReader reader = null;
            BufferedReader buffered = null;
            try {
                // Zeroed deltas mark the next sample as the first one since loading, which is the
                // case where RecordTask checks for counters that have restarted.
                deltaRxBytes = 0;
                deltaTxBytes = 0;
                // On a first run the file is missing, the FileNotFoundException is caught, and
                // content stays empty, so the baseline becomes zero.
                fin = context.openFileInput("traffic_log");
                if (fin != null) {
                    reader = new InputStreamReader(fin);
                    buffered = new BufferedReader(reader);
                    // only the last logged line is kept
                    while((line = buffered.readLine()) != null) {
                        content = line;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();  
            } catch (IOException e) {
                e.printStackTrace();
            } finally {    
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (buffered != null) {
                    try {
                        buffered.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // Anything other than exactly six space-separated fields resets the baseline to zero.
            String parts[] = content.split(" ");
            // The date pattern contains a space, so a line written by RecordTask splits into date,
            // time and four key:value fields; index 2 is total_receive and index 4 is total_send.
            if (parts != null && parts.length == 6) {
                lastRxBytes = parseValue(parts[2]);
                lastTxBytes = parseValue(parts[4]);
            } else {
                lastRxBytes = 0;
                lastTxBytes = 0;
            }
            
            // Cancels any pending recorder, so only one self-reposting chain exists.
            if (recordTask != null) {
                MainHandler.getHandler().removeCallbacks(recordTask);
            }
            recordTask = new RecordTask(context);
            MainHandler.getHandler().postDelayed(recordTask, 0);
        }
    }
    
    // parses the number from a "key:value" entry of the log line
    private static long parseValue(String trafficValue) {
        // For example, "total_receive:1234" splits into two parts and yields 1234. Blank or
        // one-character entries, and entries without exactly one colon, yield 0.
        long value = 0;
        if (trafficValue == null || trafficValue.trim().length() <= 1) 
            return value;
        String parts2[] = trafficValue.split(":");
        if (parts2 != null && parts2.length == 2) {
            value = Long.valueOf(parts2[1]);
        }
        return value;
    }
    
    /**
     * Takes one traffic sample, appends it to the log and reposts itself unless stopped.
     */
    static final class RecordTask implements Runnable {
        Context context;
        
        public RecordTask(Context context) {
            this.context = context;
        }
        
        @Override
        public final void run() {
            // By now the load has finished, so its reference is dropped.
            if (loadTask != null) {
                loadTask = null;
            }
            
            if (!DebugFlags.enabled) {
                long rx = TrafficStats.getUidRxBytes(uid);
                long tx = TrafficStats.getUidTxBytes(uid);
                // On the first sample after loading, counters that are both below the restored
                // totals mean they restarted, so the whole current value is the delta. For
                // example, with a baseline of 5000/3000, a reading of 800/200 gives deltas of
                // 800/200, while a reading of 6000/3500 gives 1000/500.
                if (deltaTxBytes == 0 && deltaRxBytes == 0) {
                    if (rx < lastRxBytes && tx < lastTxBytes) {
                        deltaRxBytes = rx;
                        deltaTxBytes = tx;
                    } else {
                        deltaRxBytes = rx - lastRxBytes;
                        deltaTxBytes = tx - lastTxBytes;
                    }
                } else {
                    deltaRxBytes = rx - lastRxBytes;
                    deltaTxBytes = tx - lastTxBytes;
                }
                // The new readings become the baseline and are logged as the totals.
                lastTxBytes = tx;
                lastRxBytes = rx;
                Date date = new Date(System.currentTimeMillis());
                String time = dateFormat.format(date);
                StringBuilder content = new StringBuilder();
                content.append(time).append(" ").
                append("total_receive:").append(lastRxBytes).append(" ").
                append("delta_receive:").append(deltaRxBytes).append(" ").
                append("total_send:").append(lastTxBytes).append(" ").
                append("delta_send:").append(deltaTxBytes).append("\n");
                TalririaLog.verbose("TAG", "");
                FileOutputStream fout = null;
                OutputStreamWriter writer = null;
                try {
                    // Appending adds the newest line at the end, which is the only line LoadTask
                    // reads back.
                    fout = context.openFileOutput("traffic_log", Context.MODE_PRIVATE|Context.MODE_APPEND);
                    writer = new OutputStreamWriter(fout);
                    writer.write(content.toString());
                    writer.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();  
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            // Reposts the Runnable currently held in recordTask, not necessarily this instance.
            if (!stopped.get()) {
                MainHandler.getHandler().postDelayed(recordTask, intervalMillis);
            }
        }
    }
    
    /**
     * Setting stopped before posting makes the immediate sample the last one, because that
     * RecordTask will not reschedule. Removing the pending task cancels the waiting 30-minute run.
     */
    public static void flush(Context context) {
        stopped.set(true);
        
        if (recordTask != null) {
            MainHandler.getHandler().removeCallbacks(recordTask);
        }
        recordTask = new RecordTask(context);
        MainHandler.getHandler().postDelayed(recordTask, 0);
    }
}
