package sg.bigo.xhalolib.sdk.protocol.base;

/**
 * A push callback whose handler is named onReceive.
 */
public abstract class ProtocolCallback<E extends BaseRequest> extends PushCallback<E> {
    public ProtocolCallback(int uri) {
        super(uri);
    }

    public abstract void onReceive(E msg);

    @Override
    public void onPush(E result) {
        onReceive(result);
    }
}
