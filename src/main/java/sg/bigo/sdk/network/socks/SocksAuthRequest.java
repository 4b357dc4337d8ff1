/*
 * Plain holder of the SOCKS5 credentials; it does no encoding itself.
 */
package sg.bigo.sdk.network.socks;

/**
 * SOCKS5 username/password request.
 */
public class SocksAuthRequest {
    public byte version;
    public String username;
    public String password;
}
