package sg.bigo.svcapi;

/**
 * Work posted to run once the link is up; cancel() drops it.
 */
public interface PendingTask {
    void cancel();
}
