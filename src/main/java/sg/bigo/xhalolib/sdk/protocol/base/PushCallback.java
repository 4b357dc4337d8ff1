package sg.bigo.xhalolib.sdk.protocol.base;

/**
 * Receives the pushes of one uri.
 */
public abstract class PushCallback<E extends BaseRequest> {
    public final int uri;

    public PushCallback(int uri) {
        this.uri = uri;
    }

    public abstract void onPush(E result);
}
