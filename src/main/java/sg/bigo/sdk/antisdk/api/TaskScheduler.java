package sg.bigo.sdk.antisdk.api;

/**
 * Runs the SDK's tasks after a delay in milliseconds.
 */
public interface TaskScheduler {
    void post(Runnable runnable, long delay);
}
