/*
 * Hands app code named handlers that all resolve to MainHandler's two shared instances. The first
 * six getters return the main-looper handler and the last seven return the worker handler. Work
 * posted through any worker-named getter therefore shares one queue and runs in order on that
 * single thread.
 */
package sg.bigo.xhalolib.sdk.util;

import android.os.Handler;

/**
 * The handlers of the app side: main-looper ones for UI work, the shared background one for the
 * rest. Both come from MainHandler, so the process has one background thread.
 */
public final class HandlerHolder {
    private HandlerHolder() {
    }

    /**
     * Returns the main-looper handler, so anything posted here runs on the UI thread.
     */
    public static Handler getHandler() {
        return MainHandler.getMainHandler();
    }

    public static Handler getMainHandler() {
        return MainHandler.getMainHandler();
    }

    public static Handler getUiHandler() {
        return MainHandler.getMainHandler();
    }

    public static Handler getDefaultHandler() {
        return MainHandler.getMainHandler();
    }

    public static Handler getSharedHandler() {
        return MainHandler.getMainHandler();
    }

    /**
     * Delayed posts here also fire on the main thread; long work belongs on the worker handler.
     */
    public static Handler getDelayHandler() {
        return MainHandler.getMainHandler();
    }

    /**
     * From here down, each getter returns the same worker handler.
     */
    public static Handler getWorkerHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getWorkHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getBackgroundHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getMessageHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getDispatchHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getGroupMsgHandler() {
        return MainHandler.getWorkerHandler();
    }

    public static Handler getHistoryMsgHandler() {
        return MainHandler.getWorkerHandler();
    }
}
