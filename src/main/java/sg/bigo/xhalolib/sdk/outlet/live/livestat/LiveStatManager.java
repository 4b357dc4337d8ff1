/*
 * Builds the owner-side broadcast record for a live session in one process-wide instance, on top
 * of the base timer cycle. The POwnerLiveStat shares the base header object, so header changes the
 * base makes appear in every save and upload. While running, send rates from the 10 s sampling
 * collect in videoRates, and HD and beautify periods are timed from uptime stamps set in
 * recordSdkVersion. Periodic saves write the record to owner_live_stat.dat. Stopping finalises
 * totals, then uploads and deletes the file on the work thread; restoreLastStat uploads and
 * deletes a file left by a session that never reached stop.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.content.Context;
import android.os.SystemClock;

import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.ArrayList;

import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;

/** Collects and reports the live owner's broadcasting stats */
public class LiveStatManager extends LiveStatBase {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LiveStatManager instance;
    // stat data
    private POwnerLiveStat stat = new POwnerLiveStat();
    private ArrayList<Integer> videoRates;
    public long hdStartTime;
    private long hdTotal;
    private long beautifyStartTime;
    private long beautifyTotal;

    public static LiveStatManager getInstance() {
        if (instance == null) {
            synchronized (LiveStatManager.class) {
                if (instance == null) {
                    instance = new LiveStatManager();
                }
            }
        }
        return instance;
    }

    /**
     * A running instance is stopped with reason 0 and no manager, so video size, sent bytes and
     * average rate stay unfilled; dropping the singleton makes the next getInstance build a fresh
     * record.
     */
    public static void reset() {
        if (instance != null && instance.running) {
            Logger.info("LiveStat", "stop owner live stat when reset.");
            instance.stop(null);
        }
        instance = null;
    }

    public LiveStatManager() {
        // Both objects hold the same header, so fields that start and stopInternal set later are
        // seen through stat.
        stat.header = header;
        videoRates = new ArrayList<>();
    }


    @Override
    public final void start(Context context, int uid, long sessionId) {
        super.start(context, uid, sessionId);
    }

    public final void setStartLiveTs(long pushStartTime) {
        long now = SystemClock.uptimeMillis();
        // Stores time since pushStartTime in 10 ms units, so pushStartTime must be an uptimeMillis
        // value; e.g. 1 230 ms ago gives 123, and the short caps this near 327 s.
        stat.startLiveTs = (short) ((now - pushStartTime) / 10);
    }

    public final void setRemainingTime(int remainingTime) {
        stat.remainingTime = remainingTime;
    }

    public final void accumulateHdTime() {
        // Zero means HD is not being timed; resetting to zero after adding keeps a second call
        // from counting the same span again, and negative spans are dropped.
        if (hdStartTime != 0) {
            long accu = SystemClock.uptimeMillis() - hdStartTime;
            if (accu > 0) {
                hdTotal += accu;
            }
            hdStartTime = 0;
        }
    }

    @Override
    protected final void updateTotalTime() {
        super.updateTotalTime();
        if (!running) {
            return;
        }
        if (DebugFlags.DEBUG) {
            Logger.verbose("TAG", "");
        }
    }

    @Override
    protected final void onVideoStats(int reveiveRate, int sendRate,
                                      int frameRate) {
        if (running) {
            // Only the send rate is kept; its average is taken at stop.
            videoRates.add(sendRate);
            Logger.debug("LiveStat", "#updateVideoStats:" + reveiveRate + ","
                    + sendRate + "," + frameRate + ",count:"
                    + videoRates.size());
        }
    }

    @Override
    public final void recordSdkVersion(MediaSdkManager manager) {
        super.recordSdkVersion(manager);
        // Timers start only while running: beautify when the video part reports it enabled, and
        // the HD timer when fluency equals 1.
        if (running && manager != null && manager.video != null) {
            if (manager.video.beautifyEnabled) {
                beautifyStartTime = SystemClock.uptimeMillis();
            }
            if (manager.fluency == 1) {
                hdStartTime = SystemClock.uptimeMillis();
            }
        }
    }

    @Override
    // finishes the stat data, and triggers an upload
    public final boolean stopInternal(int reason, MediaSdkManager manager) {
        // The base returns false when not running, so a repeated stop leaves the record and file
        // untouched.
        if (!super.stopInternal(reason, manager)) {
            return false;
        }
        // The beautify span is closed the same way accumulateHdTime closes the HD span.
        if (beautifyStartTime != 0) {
            long accu = SystemClock.uptimeMillis() - beautifyStartTime;
            if (accu > 0) {
                beautifyTotal += accu;
            }
            beautifyStartTime = 0;
        }
        accumulateHdTime();
        // Totals become whole seconds as short, e.g. 125 400 ms gives 125.
        stat.beautifyOnTotal = (short) (beautifyTotal / 1000);
        stat.videoQualityHDTotal = (short) (hdTotal / 1000);
        if (manager != null && manager.video != null) {
            stat.videoWidth = (short) manager.video.getEncodeWidth();
            stat.videoHeight = (short) manager.video.getEncodeHeight();
            // Sent bytes are stored in units of 1024 bytes, and the average send rate is divided
            // by 1024 as well.
            stat.videoSendBytes = VideoSdkManager.getProxy().yyvideo_getBytesSend() / 1024;
            stat.videoSendRateAvg = (short) (average(videoRates) / 1024);
        }
        if (DebugFlags.DEBUG) {
            Logger.debug("LiveStat", "##dump owner stat-> " + stat);
        }

        // Queued behind any saveStat already posted to the same handler, so the delete runs after
        // those writes and no stale file remains.
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                Logger.verbose("TAG", "");
                StatOutlet.reportOwnerLiveStat(stat);
                StatFileStore.deleteFile(context,
                        "owner_live_stat.dat");
            }
        });
        return true;
    }

    @Override
    protected final void saveStat() {
        // Serialises the whole record, shared header included, to owner_live_stat.dat in the app
        // files directory.
        StatFileStore.saveToFile(context,
                "owner_live_stat.dat", stat);
    }

    public final void restoreLastStat(final Context context) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                Logger.verbose("TAG", "");
                // Stop deletes this file, so a file found here comes from a session that never
                // stopped; it is uploaded as last saved and then deleted, and a null load does
                // nothing.
                POwnerLiveStat stat = StatFileStore.loadFromFile(context,
                        "owner_live_stat.dat");
                if (stat != null) {
                    Logger.debug("LiveStat",
                            "recovering last owner stat:" + stat);
                    StatOutlet.reportOwnerLiveStat(stat);
                    StatFileStore.deleteFile(context,
                            "owner_live_stat.dat");
                }
            }
        });
    }
}
