/*
 * Tracks one live session's statistics on a timed cycle. start fills the shared header from
 * device, network and app info, marks the session running and posts the periodic task on the main
 * looper. Every 60 seconds while running, that task refreshes the elapsed time and hands saveStat
 * to the work handler, so subclasses persist a snapshot off the main thread. After
 * attachSdkManager, a second task samples the video read rate, write rate and frame rate every 10
 * seconds into onVideoStats. stopInternal ends both loops, stamps the stop reason and clears the
 * manager.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public abstract class LiveStatBase {
    private static final long REPORT_INTERVAL_MS = TimeUnit.SECONDS
            .toMillis(60L);
    /**
     * Set by start and cleared by stopInternal; both repeating tasks check it before rescheduling,
     * and updateTotalTime and attachSdkManager do nothing while it is false.
     */
    protected boolean running;
    protected long startUptime;
    protected PLiveStatHeader header = new PLiveStatHeader();
    /**
     * Timers run on the main looper, while saves and uploads go to the shared work handler.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Handler workHandler = MainHandler.getWorkHandler();
    // session context
    private MediaSdkManager sdkManager;
    // context for save stat
    protected Context context;
    // runnables
    private Runnable rateTask = new Runnable() {
        @Override
        public final void run() {
            // Returns without rescheduling, so once stopInternal clears the manager the sampling
            // loop ends; only attachSdkManager starts it again.
            if (sdkManager == null || sdkManager.video == null) {
                return;
            }
            onVideoStats(
                    VideoSdkManager.getProxy().yyvideo_getReadCodeRate(),
                    VideoSdkManager.getProxy().yyvideo_getWriteCodeRate(),
                    VideoSdkManager.getProxy().yyvideo_getFrameRate());
            // schedules next task
            if (running) {
                // Sample again in 10 s; the running check keeps a stopped session from scheduling
                // more samples.
                mainHandler.postDelayed(rateTask, 10000);
            }
        }
    };

    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            updateTotalTime();
            // The save is posted to the work handler so file writes stay off the main thread.
            workHandler.post(new Runnable() {
                @Override
                public final void run() {
                    saveStat();
                }
            });
            mainHandler.postDelayed(periodicTask, REPORT_INTERVAL_MS);
        }
    };

    LiveStatBase() {
    }

    void start(Context context, int uid, long sid) {
        this.context = context;
        header.appId = 35;
        header.uid = uid;
        header.platform = 0;
        header.netType = (byte) NetworkUtil.getNetworkType(context);
        header.clientVersionCode = AppConfig.getVersionCode(context);
        header.language = NetworkUtil.getLanguage(context);
        header.model = Build.MODEL;
        header.osVersion = Build.VERSION.RELEASE;
        header.channel = AppConfig.getChannel(context);
        header.gid = sid;
        header.linkdState = (byte) LinkdOutlet.getLinkdState();
        header.networkAvailable = (byte) (FileUtils.isNetworkAvailable(context) ? 1 : 0);
        // Wall-clock seconds since the epoch, cut to int; duration is measured separately with
        // uptimeMillis, which wall-clock changes do not affect.
        header.startTimestamp = (int) (System.currentTimeMillis() / 1000);
        // -1 marks a session not yet stopped; stopInternal replaces it with the given reason.
        header.stopReason = -1;
        startUptime = SystemClock.uptimeMillis();
        running = true;
        // The first periodic run is posted at once, so totalTime is set and a snapshot saved right
        // after start.
        mainHandler.post(periodicTask);
    }

    public final void setCountryCode(String countryCode) {
        this.header.countryCode = countryCode;
    }

    public final void stopWithReason(int reason, MediaSdkManager manager) {
        stopInternal(reason, manager);
    }

    public final void stop(MediaSdkManager manager) {
        stopInternal(0, manager);
    }

    protected void updateTotalTime() {
        if (!running) {
            return;
        }
        long callUptime = SystemClock.uptimeMillis() - startUptime;
        // Elapsed whole seconds cast to short, e.g. 90 500 ms gives 90; spans above 32 767 s wrap
        // to negative values.
        header.totalTime = (short) (callUptime / 1000);
    }

    // returns false if we are not running.
    protected boolean stopInternal(int reason, MediaSdkManager manager) {
        // Returning false lets subclass overrides skip their finishing work on a repeated stop or
        // a stop before start.
        if (!running) {
            return false;
        }
        // finishes header
        updateTotalTime();
        header.stopReason = (byte) reason;
        // stops periodic report
        mainHandler.removeCallbacks(periodicTask);
        running = false;

        // Clearing the manager makes any rateTask that still runs leave at its null check.
        sdkManager = null;
        mainHandler.removeCallbacks(rateTask);
        return true;
    }

    public void recordSdkVersion(MediaSdkManager manager) {
        if (manager != null && manager.media != null) {
            // The SDK version is recorded only when the manager has a media part.
            header.sdkVersionCode = MediaApi.getSdkVersionCode();
        }
    }

    public final void attachSdkManager(MediaSdkManager pager) {
        // Ignored unless running; each call posts another rateTask, so two calls in one session
        // give two sampling chains.
        if (running) {
            sdkManager = pager;
            recordSdkVersion(pager);
            mainHandler.postDelayed(rateTask, 10000);
        }
    }

    protected abstract void onVideoStats(int reveiveRate, int sendRate, int frameRate);

    protected abstract void saveStat();

    /**
     * Integer mean rounded toward zero, 0 for an empty list, e.g. [3, 4, 6] gives 13 / 3 = 4; the
     * int sum can overflow for large totals.
     */
    static int average(ArrayList<Integer> l) {
        int average = 0;
        int count = l.size();
        if (count > 0) {
            int total = 0;
            for (int itg : l) {
                total += itg;
            }
            average = total / count;
        }
        return average;
    }
}
