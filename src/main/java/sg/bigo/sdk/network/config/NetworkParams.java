package sg.bigo.sdk.network.config;

/**
 * The servers the client may reach (http, https and udp addresses) and the ports it may use,
 * under a version number; the app sets its one instance at start.
 */
public final class NetworkParams {
    public static NetworkParams instance;

    public final int version;
    public final String[] httpServers;
    public final String[] httpsServers;
    public final String[] udpServers;
    public final Short[] ports;

    public NetworkParams(int version, String[] httpServers, String[] httpsServers, String[] udpServers, Short[] ports) {
        this.version = version;
        this.httpServers = httpServers;
        this.httpsServers = httpsServers;
        this.udpServers = udpServers;
        this.ports = ports;
    }
}
