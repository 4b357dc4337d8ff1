package sg.bigo.sdk.blivestat.log;

//调试日志工具类
public final class InternalLog {

    /**
     * Defaults to false, so every method here is a no-op until setEnabled(true).
     */
    private static boolean enabled;

    /**
     * Setup whether log output is enabled
     * @param enable switch control log output status
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled(){
        return enabled;
    }

    /**
     * Flush the logger if logging is enabled.
     */
    public static void flush() {
        // StatLog.flush also requires a logger and the config switch, so enabling this alone does
        // not guarantee a flush.
        if (enabled) {
            StatLog.flush();
        }
    }

    /**
     * Single-argument overloads use the fixed tag "BLiveStatisSDK".
     */
    public static void logDebug(String msg) {
        if (enabled) {
            StatLog.logDebug("BLiveStatisSDK", msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            StatLog.logDebug(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            StatLog.logInfo("BLiveStatisSDK", msg);
        }
    }
}
