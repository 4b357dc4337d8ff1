/*
 * Holds two lazily created process-wide handlers. One is bound to the main looper; the other is
 * bound to a HandlerThread named xhalo-worker, which starts on first request and which this class
 * never quits. Every public getter returns one of these two instances, so posts through different
 * getters of the same kind share one queue and run in order. Creation is synchronized on the
 * class, so concurrent first calls still build only one of each.
 */
package sg.bigo.xhalolib.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The process's shared handlers: one on the main looper (UI work, callbacks, timeouts that touch
 * views) and one on a background thread (database, file and dispatch work).
 */
public final class MainHandler {
    private static Handler mainHandler;
    private static Handler workerHandler;

    private MainHandler() {
    }

    /**
     * main and worker share the class lock, so the null check and the assignment cannot interleave
     * between threads.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static synchronized Handler worker() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("xhalo-worker");
            // The thread must be started before getLooper, which waits for the thread to create
            // its looper and gives no looper for a thread that was never started.
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public static Handler get() {
        return main();
    }

    public static Handler getInstance() {
        return main();
    }

    public static Handler getHandler() {
        return main();
    }

    public static Handler getMain() {
        return main();
    }

    public static Handler getMainHandler() {
        return main();
    }

    public static Handler getUiHandler() {
        return main();
    }

    public static Handler callbackHandler() {
        return main();
    }

    public static Handler getNotifyHandler() {
        return main();
    }

    public static Handler getWorkerHandler() {
        return worker();
    }

    public static Handler getWorkHandler() {
        return worker();
    }

    public static Handler getWorker() {
        return worker();
    }

    public static Handler getBackgroundHandler() {
        return worker();
    }

    public static Handler getDaemonHandler() {
        return worker();
    }

    public static Handler getDispatchHandler() {
        return worker();
    }

    public static Handler getRefreshHandler() {
        return worker();
    }

    /**
     * Timeouts posted here fire on the worker thread, not the UI thread, so their callbacks cannot
     * touch views directly.
     */
    public static Handler getTimeoutHandler() {
        return worker();
    }

    public static Handler timeoutHandler() {
        return worker();
    }

    public static Handler getQueryHandler() {
        return worker();
    }

    public static Handler getPullHandler() {
        return worker();
    }

    public static Handler getFileHandler() {
        return worker();
    }

    public static Handler getNetworkHandler() {
        return worker();
    }

    public static Handler getMessageHandler() {
        return worker();
    }
}
