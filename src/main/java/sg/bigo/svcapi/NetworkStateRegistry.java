package sg.bigo.svcapi;

/**
 * Where the parts that follow the network state sign up.
 */
public interface NetworkStateRegistry {
    void addNetworkStateListener(NetworkStateListener listener);
}
