/*
 * Debug logging through StatLog behind a static switch that starts false, so nothing is logged
 * until setEnabled(true).
 */
package sg.bigo.sdk.blivestat.log;

public final class CoreStatLog {
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            StatLog.logDebug(tag, msg);
        }
    }
}
