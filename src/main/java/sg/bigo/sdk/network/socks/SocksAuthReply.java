package sg.bigo.sdk.network.socks;

/**
 * SOCKS5 username/password answer (status 0: accepted).
 */
public class SocksAuthReply {
    public byte version;
    public byte status;
}
