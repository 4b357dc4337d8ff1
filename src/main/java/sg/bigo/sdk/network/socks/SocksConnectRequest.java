package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;

/**
 * SOCKS5 connect request to an IPv4 address; ipv4 and port are set in network order.
 */
public class SocksConnectRequest {
    public byte version;
    public byte command;
    public byte reserved;
    public byte addressType;
    public int ipv4;
    public short port;

    public ByteBuffer encode() {
        ByteBuffer out = ByteBuffer.allocate(10);
        out.order(SocksCodec.BYTE_ORDER);
        out.put(version);
        out.put(command);
        out.put(reserved);
        out.put(addressType);
        out.putInt(ipv4);
        out.putShort(port);
        out.flip();
        return out;
    }
}
