package sg.bigo.xhalolib.sdk.util;

/**
 * Readies the SDK in the service process before its service starts: the SDK's log switch follows
 * the build (on outside release builds).
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init() {
        SdkLog.debugEnabled = !DebugFlags.isRelease;
    }
}
