package sg.bigo.xhalolib.sdk.linkd.callback;

import sg.bigo.xhalolib.sdk.connection.ConnectionCallback;

/**
 * A ConnectionCallback binder whose push handler does nothing; subclasses override onPushData.
 */
public class ProtoListenerAdapter extends ConnectionCallback.Stub {
    @Override
    public void onPushData(int type, byte[] data, boolean isReliable) {
    }
}
