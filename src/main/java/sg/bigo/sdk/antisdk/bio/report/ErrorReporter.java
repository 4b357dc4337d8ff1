/*
 * Numbers each reported throwable in sequence and writes its stack trace to the app's AntiLogger,
 * falling back to logcat when none is set and silent is off.
 */
package sg.bigo.sdk.antisdk.bio.report;

import android.util.Log;

import sg.bigo.sdk.antisdk.AntiSdk;
import sg.bigo.sdk.antisdk.api.AntiLogger;

/**
 * Reports the SDK's own failures to its log; they never reach the app as exceptions.
 */
public final class ErrorReporter {
    private static final String TAG = "AntiErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private int count;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Throwable t) {
        count++;
        String msg = "error #" + count + ": " + Log.getStackTraceString(t);
        AntiLogger logger = AntiSdk.getState().logger;
        // A set logger takes every report, even when silent is on.
        if (logger != null) {
            logger.info(TAG, msg);
        } else if (!AntiSdk.getState().silent) {
            Log.w(TAG, msg);
        }
    }
}
