/* Stands in for the maker's library class sg.bigo.common.MainThread: runs work on the main Looper. */
package sg.bigo.common;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private static volatile Handler sHandler;

    private static Handler handler() {
        if (sHandler == null) {
            synchronized (MainThread.class) {
                if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
            }
        }
        return sHandler;
    }

    public static boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }

    public static void post(Runnable r) { handler().post(r); }

    public static void postDelayed(Runnable r, long delayMs) { handler().postDelayed(r, delayMs); }

    public static void removeCallbacks(Runnable r) { handler().removeCallbacks(r); }

    /** Runs at once when already on the main thread, else posts. */
    public static void runOnUiThread(Runnable r) {
        if (isMainThread()) r.run(); else handler().post(r);
    }

    public static final class UiHandler {
        public static Handler get() { return handler(); }
    }
}
