/*
 * Schedules three native protection routines, named ps, pg and gg, to start after a given delay on
 * the SDK task runner. Each enable method gets the runner from AntiSdk and posts a runnable that
 * logs and then calls the matching NativeFlags start method. That start method calls native code
 * only when the library is available. The pg path also reads the current AntiStatus and skips
 * starting on an inactive device that passes all three device checks.
 */
package sg.bigo.sdk.antisdk.common;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.sdk.antisdk.AntiSdk;
import sg.bigo.sdk.antisdk.api.AntiStatus;
import sg.bigo.sdk.antisdk.check.DeviceCheck;

public class AntiEnabler {
    private static final String TAG = AntiEnabler.class.getSimpleName();

    private static AtomicBoolean initialized = new AtomicBoolean(false);


    public static void enablePs(long delay) {
        TaskRunner runner = AntiSdk.getTaskRunner();
        // With no task runner yet, the request is dropped rather than queued, so nothing starts
        // later on its own.
        if (runner == null) return;

        // With the default TaskRunner scheduler the delay is in milliseconds.
        runner.post(new Runnable() {
            @Override public final void run() {
                AntiLog.verbose(TAG, "enable ps.");
                NativeFlags.startPs();
            }
        }, delay);
    }

    public static void enablePg(long delay) {
        TaskRunner runner = AntiSdk.getTaskRunner();
        if (runner == null) return;

        runner.post(new Runnable() {
            @Override public final void run() {
                AntiLog.verbose(TAG, "enable pg.");
                AntiStatus antiStatus = AntiSdk.getState().antiStatus;
                // Without a status, pg is neither started nor deliberately skipped.
                if (antiStatus == null) return;

                // pg is skipped on an inactive device that passes every check
                if (!antiStatus.isActive()
                        && !NativeFlags.isFlagSet()
                        && !NativeFlags.isEmulator()
                        && DeviceCheck.isTrusted()) {
                    return;
                }
                // Reached when the device is active or any check flags it; for example, an
                // inactive device on an emulator still starts pg.
                NativeFlags.startPg();
            }
        }, delay);
    }

    public static void enableGg(long delay) {
        TaskRunner runner = AntiSdk.getTaskRunner();
        if (runner == null) return;

        runner.post(new Runnable() {
            @Override public final void run() {
                AntiLog.verbose(TAG, "enable gg.");
                NativeFlags.startGg();
            }
        }, delay);
    }

}
