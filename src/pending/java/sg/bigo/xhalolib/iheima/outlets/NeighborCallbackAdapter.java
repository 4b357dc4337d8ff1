package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.module.contact.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/*package*/ final class NeighborCallbackAdapter extends NeighborListener.Stub {
    /**
     * Each Stub method below forwards to a ContactOutlet post helper with this listener instead of
     * calling the listener directly.
     */
    final NeighborListener callback;

    NeighborCallbackAdapter(NeighborListener callback) {
        this.callback = callback;
    }

    @Override
    public void onNeighborsResult(NeighborInfo[] infos) {
        ContactOutlet.postNeighbors(this.callback, infos);
    }

    @Override
    public void onEmpty() {
        ContactOutlet.postNeighborsEmpty(this.callback);
    }

    @Override
    public void onFailed(int err) {
        ContactOutlet.postNeighborsFailed(this.callback, err);
    }
}
