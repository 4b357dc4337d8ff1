package sg.bigo.svcapi.util;

import android.os.Handler;

/**
 * The ui, worker and background handlers the app hands the SDK at start.
 */
public final class HandlerHolder {
    private static Handler ui;
    private static Handler worker;
    private static Handler background;

    private HandlerHolder() {
    }

    public static void init(Handler uiHandler, Handler workerHandler, Handler backgroundHandler) {
        ui = uiHandler;
        worker = workerHandler;
        background = backgroundHandler;
    }
}
