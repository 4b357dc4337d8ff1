package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/*package*/ final class NeighborCallbackAdapter extends NeighborListener.Stub {
    /**
     * Each Stub method below forwards to a CallbackUtils post helper with this listener instead of
     * calling the listener directly.
     */
    final NeighborListener callback;

    NeighborCallbackAdapter(NeighborListener callback) {
        this.callback = callback;
    }

    @Override
    public void onNeighbors(NeighborInfo[] infos) {
        CallbackUtils.postNeighbors(this.callback, infos);
    }

    @Override
    public void onSuccess() {
        CallbackUtils.postPlain(this.callback);
    }

    @Override
    public void onFailure(int err) {
        CallbackUtils.postCode(this.callback, err);
    }
}
