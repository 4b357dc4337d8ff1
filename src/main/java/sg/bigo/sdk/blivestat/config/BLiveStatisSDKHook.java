package sg.bigo.sdk.blivestat.config;

/**
 * A business hook the app may give the stat SDK; while one is set the SDK sends nothing on its own.
 */
public interface BLiveStatisSDKHook {
}
