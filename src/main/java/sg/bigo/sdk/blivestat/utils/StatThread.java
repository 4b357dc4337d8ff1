package sg.bigo.sdk.blivestat.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The stat SDK's own worker thread: every cache, send and alarm step runs on it, one at a time.
 */
public final class StatThread {
    /** A posted step, kept so it can be cancelled before it runs. */
    public static final class Task {
        final Runnable runnable;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    private static Handler handler;

    private StatThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread t = new HandlerThread("blivestat");
            t.start();
            handler = new Handler(t.getLooper());
        }
        return handler;
    }

    public static Task post(Runnable r) {
        return postDelayed(r, 0);
    }

    public static Task postDelayed(Runnable r, long delayMs) {
        Task task = new Task(r);
        handler().postDelayed(r, delayMs);
        return task;
    }

    public static void execute(Runnable r) {
        handler().post(r);
    }

    public static void cancel(Task task) {
        if (task != null) {
            handler().removeCallbacks(task.runnable);
        }
    }
}
