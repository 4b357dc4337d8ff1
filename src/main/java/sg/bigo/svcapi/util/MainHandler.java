package sg.bigo.svcapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The handlers the SDK posts to: the main thread's, and one background thread's for disk and
 * slow work.
 */
public final class MainHandler {
    private static Handler main;
    private static Handler background;

    private MainHandler() {
    }

    public static synchronized Handler get() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static Handler getInstance() {
        return get();
    }

    public static Handler getHandler() {
        return get();
    }

    public static Handler getUiHandler() {
        return get();
    }

    public static synchronized Handler getBackground() {
        if (background == null) {
            HandlerThread t = new HandlerThread("svc-background");
            t.start();
            background = new Handler(t.getLooper());
        }
        return background;
    }

    public static Handler getBackgroundHandler() {
        return getBackground();
    }

    public static Handler getWorkerHandler() {
        return getBackground();
    }
}
