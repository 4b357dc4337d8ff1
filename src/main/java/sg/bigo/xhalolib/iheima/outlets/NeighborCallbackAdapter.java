package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/*package*/ final class NeighborCallbackAdapter extends sg.bigo.xhalolib.sdk.module.contact.NeighborListener.Stub {
    /**
     * Each Stub method below forwards to a CallbackUtils post helper with this listener instead of
     * calling the listener directly.
     */
    final NeighborListener callback;

    NeighborCallbackAdapter(NeighborListener callback) {
        this.callback = callback;
    }

    @Override
    public void onNeighborsResult(NeighborInfo[] infos) {
        CallbackUtils.postNeighbors(this.callback, infos);
    }

    @Override
    public void onEmpty() {
        CallbackUtils.postPlain(this.callback);
    }

    @Override
    public void onFailed(int err) {
        CallbackUtils.postCode(this.callback, err);
    }
}
