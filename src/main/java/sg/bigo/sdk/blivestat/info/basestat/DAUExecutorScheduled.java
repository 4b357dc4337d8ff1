/*
 * Keeps a single-thread scheduled executor and a tick task that tells BLiveStatisSDK the user is
 * alive. One shared instance is created lazily by the holder class. closeNow cancels the stored
 * future and resets the running flag and the context.
 */
package sg.bigo.sdk.blivestat.info.basestat;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.log.StatLog;

public class DAUExecutorScheduled {
    public Context context;

    public ScheduledExecutorService executor;
    public ScheduledFuture<?> scheduledFuture;
    public volatile boolean running = false;
    public long lastTickTime = 0;

    private DAUExecutorScheduled() {
        executor = Executors.newScheduledThreadPool(1);
    }

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            Context ctx = context;
            // A cleared context, as closeNow leaves it, is replaced by the application context and
            // cached for later ticks.
            if (ctx == null) context = ctx = AppContext.getContext();
            BLiveStatisSDK.getInstance().onUserAlive(ctx);
            // elapsedRealtime is monotonic since boot, so gaps measured from lastTickTime ignore
            // wall-clock changes.
            lastTickTime = SystemClock.elapsedRealtime();
        }
    };

    private static class DAUExecutorScheduledHolder {
        private static DAUExecutorScheduled instance = new DAUExecutorScheduled();
    }

    public static DAUExecutorScheduled getInstance() {
        return DAUExecutorScheduledHolder.instance;
    }

    public final void closeNow() {
        if (scheduledFuture != null) {
            // cancel(false) lets a tick that is already running finish instead of interrupting it.
            scheduledFuture.cancel(false);
        }
        running = false;
        scheduledFuture = null;
        context = null;
        StatLog.logInfo("BLiveStatisSDK", "DAUExecutorScheduled closeNow Call");
    }
}
