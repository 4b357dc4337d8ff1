package sg.bigo.svcapi;

/**
 * Keeps the device awake while the link connects; released at the latest after the timeout.
 */
public interface WakeLock {
    void setTimeout(long ms);

    void acquire();

    void release();
}
