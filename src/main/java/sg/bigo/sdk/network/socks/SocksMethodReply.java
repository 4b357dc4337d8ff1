package sg.bigo.sdk.network.socks;

/**
 * SOCKS5 greeting answer: version and the chosen method (-1: none acceptable).
 */
public class SocksMethodReply {
    public byte version;
    public byte method;
}
