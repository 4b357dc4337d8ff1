package sg.bigo.svcapi;

/**
 * Time limits of the link, in milliseconds.
 */
public final class NetConstants {
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int SOCKET_TIMEOUT = 10000;
    public static final int REQUEST_TIMEOUT = 15000;
    public static final int TIMEOUT = 20000;

    private NetConstants() {
    }
}
