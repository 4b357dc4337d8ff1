package sg.bigo.svcapi;

/**
 * Hears the device go on or off line.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean available);
}
