package sg.bigo.xhalolib.sdk.protocol.core;

/**
 * Receives the pushes of one uri.
 */
public abstract class PushHandler {
    public final int uri;

    public PushHandler(int uri) {
        this.uri = uri;
    }

    public abstract void onPush(ProtocolMessage message);
}
