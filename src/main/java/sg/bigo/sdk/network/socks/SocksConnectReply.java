package sg.bigo.sdk.network.socks;

/**
 * SOCKS5 connect answer (replyCode 0: connected) with the bound address.
 */
public class SocksConnectReply {
    public byte version;
    public byte replyCode;
    public byte reserved;
    public byte addressType;
    public int ipv4;
    public String domain;
    public short port;
}
