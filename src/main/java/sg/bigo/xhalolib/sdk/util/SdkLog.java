package sg.bigo.xhalolib.sdk.util;

/**
 * The SDK's log switch: while debugEnabled is on, every level reaches logcat.
 */
public final class SdkLog {
    public static boolean debugEnabled = DebugFlags.DEBUG;

    private SdkLog() {
    }
}
