/*
 * Sends verbose log lines to the host's AntiLogger when one is set, otherwise to Android's Log.v
 * unless the SDK state is silent.
 */
package sg.bigo.sdk.antisdk.common;

import android.util.Log;

import sg.bigo.sdk.antisdk.AntiSdk;
import sg.bigo.sdk.antisdk.api.AntiLogger;

public final class AntiLog {
    public static void verbose(String tag, String msg) {
        AntiLogger logger = AntiSdk.getState().logger;
        if (logger != null) {
            logger.verbose(tag, msg);
        } else if (!AntiSdk.getState().silent) {
            Log.v(tag, msg);
        }
    }
}
