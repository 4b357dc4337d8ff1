package sg.bigo.xhalolib.sdk.protocol.core;

import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.PushCallback;

/**
 * A push callback for one uri whose handler takes the packet as a ProtocolMessage.
 */
public abstract class PushHandler extends PushCallback<BaseRequest> {
    public PushHandler(int uri) {
        super(uri);
    }

    public abstract void onPush(ProtocolMessage message);

    @Override
    public void onPush(BaseRequest result) {
        onPush((ProtocolMessage) result);
    }
}
