package sg.bigo.sdk.antisdk.api;

/**
 * The app's log for the anti-fraud SDK.
 */
public interface AntiLogger {
    void verbose(String tag, String msg);

    void info(String tag, String msg);
}
