package sg.bigo.svcapi.stat;

/**
 * Hears the stat channel come up, so queued stats can go out.
 */
public interface StatListener {
    void onConnected();
}
