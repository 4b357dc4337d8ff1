package sg.bigo.sdk.network.socks;

/**
 * SOCKS5 greeting: version and the auth methods offered.
 */
public class SocksMethodRequest {
    public byte version;
    public byte[] methods;
}
