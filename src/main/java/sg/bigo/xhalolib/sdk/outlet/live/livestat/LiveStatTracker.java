package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.os.SystemClock;

/**
 * Counts the live session's media refreshes and the time they took. GroupController marks a
 * refresh as started when the media SDK asks for one and as finished when the SDK reports it
 * done.
 */
public final class LiveStatTracker {

    private static LiveStatTracker instance;

    public static synchronized LiveStatTracker getInstance() {
        if (instance == null) {
            instance = new LiveStatTracker();
        }
        return instance;
    }

    private long refreshStartMs = 0;
    public int refreshCount = 0;
    public long refreshTotalMs = 0;

    public synchronized void markRefreshStarted() {
        refreshStartMs = SystemClock.elapsedRealtime();
    }

    /** A finish without a start is not counted. */
    public synchronized void markRefreshFinished() {
        if (refreshStartMs == 0) {
            return;
        }
        refreshCount++;
        refreshTotalMs += SystemClock.elapsedRealtime() - refreshStartMs;
        refreshStartMs = 0;
    }
}
