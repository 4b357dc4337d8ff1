package sg.bigo.sdk.network.proxy;

/**
 * Whether the linkd connection goes through the SOCKS5 proxy: it does whenever a proxy is set
 * (updateProxyState re-reads that after each attempt), and connectedByProxy records how the
 * current link came up.
 */
public final class ProxyManager {
    private static final ProxyManager INSTANCE = new ProxyManager();

    private ProxyInfo proxyInfo;
    private boolean connectedByProxy;
    private boolean proxyEnabled;

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    public synchronized ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    public synchronized boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public synchronized void setConnectedByProxy(boolean byProxy) {
        connectedByProxy = byProxy;
    }

    public synchronized void updateProxyState() {
        proxyEnabled = proxyInfo != null;
    }
}
