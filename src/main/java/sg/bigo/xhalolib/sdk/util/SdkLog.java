package sg.bigo.xhalolib.sdk.util;

/**
 * The SDK's log switch: while debugEnabled is on, every level reaches logcat.
 */
public final class SdkLog {
    public static boolean debugEnabled = DebugFlags.DEBUG;

    /** Start-up sets the lowest level logged (android.util.Log constants): DEBUG or lower turns the switch on. */
    public static void setLevel(int level) {
        debugEnabled = level <= android.util.Log.DEBUG;
    }

    private SdkLog() {
    }
}
