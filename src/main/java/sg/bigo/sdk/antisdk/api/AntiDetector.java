package sg.bigo.sdk.antisdk.api;

/**
 * The app's own check of its process: whether a debugger is attached.
 */
public interface AntiDetector {
    boolean isDebugged();
}
