/*
 * Runs a repeating cache flush on the StatThread worker: start cancels any pending check and posts
 * CHECK after the interval, each run triggers a send and reposts itself while interval is
 * positive, and stop zeroes interval and cancels the pending post.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.sender.InfoSenderFactory;
import sg.bigo.sdk.blivestat.utils.StatThread;

/**
 * While started, asks the senders every interval to send what the cache still holds.
 */
public final class StatCacheChecker {
    private static long interval;
    private static StatThread.Task task;

    private StatCacheChecker() {
    }

    private static final Runnable CHECK = new Runnable() {
        @Override
        public void run() {
            if (AppContext.getContext() != null) {
                InfoSenderFactory.triggerSend(AppContext.getContext(), false);
            }
            // Under the class lock, a run that follows stop sees interval 0 and ends the chain
            // instead of posting again.
            synchronized (StatCacheChecker.class) {
                if (interval > 0) {
                    task = StatThread.postDelayed(this, interval);
                }
            }
        }
    };

    public static synchronized void start(long intervalMs) {
        StatThread.cancel(task);
        interval = intervalMs;
        task = StatThread.postDelayed(CHECK, intervalMs);
    }

    public static synchronized void stop() {
        interval = 0;
        StatThread.cancel(task);
        task = null;
    }

    /** The check interval in milliseconds, 0 while stopped. */
    public static synchronized long getCheckInterval() {
        return interval;
    }
}
