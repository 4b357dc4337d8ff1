package sg.bigo.sdk.network.channel;

import java.net.InetSocketAddress;

import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * Makes the channel to a linkd address: TCP, through the proxy when one is given. The address
 * keeps its port but goes to the host the system property "sdk.link.host" names, this machine
 * unless set otherwise, where the stand-in server answers.
 */
public final class ChannelFactory {
    public static final String HOST_PROPERTY = "sdk.link.host";

    private ChannelFactory() {
    }

    public static TcpChannel create(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener,
                                    PullDoneListener crypt) {
        String host = System.getProperty(HOST_PROPERTY, "127.0.0.1");
        return new TcpChannel(new InetSocketAddress(host, address.getPort()), proxy, listener, crypt);
    }
}
