package sg.bigo.svcapi.network;

/**
 * The connection the link holds now: server address and the proxy it goes through, if any.
 */
public interface ConnectionInfo {
    int getIp();

    int getPort();

    int getProxyIp();

    int getProxyPort();
}
