package sg.bigo.sdk.network.channel;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * What every channel keeps: where it goes (address, proxy), who hears it, its cipher, and the
 * times and byte counts the link stats report.
 */
public abstract class ChannelInfo {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final InetSocketAddress address;
    protected final ProxyInfo proxy;
    protected final ChannelListener listener;
    protected final PullDoneListener crypt;
    protected final int connId = NEXT_ID.incrementAndGet();
    protected int networkType;
    protected long connectStartMs;
    protected long connectedMs;
    protected long callbackMs;
    protected long readMs;
    protected long closeMs;
    protected long sentBytes;
    protected long recvBytes;

    protected ChannelInfo(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener, PullDoneListener crypt) {
        this.address = address;
        this.proxy = proxy;
        this.listener = listener;
        this.crypt = crypt;
    }

    public void setNetworkType(int type) {
        networkType = type;
    }

    /** Network type when connecting. */
    public int getNt() {
        return networkType;
    }

    /** 1 when going through a proxy. */
    public int getPx() {
        return proxy != null ? 1 : 0;
    }

    /** Milliseconds until the socket connected. */
    public long getTc() {
        return connectedMs > 0 ? connectedMs - connectStartMs : -1;
    }

    /** Milliseconds until the first read. */
    public long getTr() {
        return readMs > 0 ? readMs - connectStartMs : -1;
    }

    /** Milliseconds until the channel was ready for use. */
    public long getTa() {
        return callbackMs > 0 ? callbackMs - connectStartMs : -1;
    }

    /** Milliseconds the channel lived. */
    public long getTl() {
        return closeMs > 0 ? closeMs - connectStartMs : -1;
    }
}
