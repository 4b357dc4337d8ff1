package sg.bigo.svcapi.address;

import java.net.InetSocketAddress;

/**
 * One linkd address, where it came from (source) and its transport (type).
 */
public class LinkdAddress {
    public static final int TYPE_TCP = 0;
    public static final int TYPE_UDP = 1;

    public InetSocketAddress address;
    public int source;
    public int type;

    public LinkdAddress(InetSocketAddress address, int source, int type) {
        this.address = address;
        this.source = source;
        this.type = type;
    }

    @Override
    public String toString() {
        return address + (type == TYPE_UDP ? "/udp" : "/tcp") + " src=" + source;
    }
}
