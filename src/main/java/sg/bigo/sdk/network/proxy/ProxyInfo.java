package sg.bigo.sdk.network.proxy;

/**
 * A SOCKS5 proxy: IPv4 (network order int), port, and the account when it asks for one.
 */
public class ProxyInfo {
    public int ip;
    public int port;
    public String username;
    public String password;

    public ProxyInfo(int ip, int port, String username, String password) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public boolean needsAuth() {
        return username != null && !username.isEmpty();
    }

    @Override
    public String toString() {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff) + ":" + port;
    }
}
