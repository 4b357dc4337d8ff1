/*
 * Claims the pending entry for seq. When the payload is an IntResultListener, it first calls
 * onMemberPromoted with code 13, the constructor's id and -1. It then passes error code 13 to that
 * listener.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

final class MemberPromotedRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;
    /**
     * Id reported to onMemberPromoted. It must be non-null when a listener entry is found, or
     * longValue() throws.
     */
    private final Long value;

    MemberPromotedRunnable(GroupManager mgr, int seq, Long value) {
        this.manager = mgr;
        this.seq = seq;
        this.value = value;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof IntResultListener) {
            Logger.debug("TAG", "");
            IntResultListener injectCallback = (IntResultListener) request.payload;
            try {
                manager.callback.onMemberPromoted(13, value.longValue(), -1);
                // This runs only if onMemberPromoted returned normally; a RemoteException there
                // skips straight to the catch, and the listener gets no onError.
                injectCallback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
