package sg.bigo.xhalolib.sdk.protocol;

/**
 * Constants the network set-up passes: the fixed app id of the packets (35) and the client
 * version of the protocol.
 */
public final class ProtocolConstants {
    public static final int appId = 35;
    public static final int CLIENT_VERSION = 1;

    private ProtocolConstants() {
    }
}
