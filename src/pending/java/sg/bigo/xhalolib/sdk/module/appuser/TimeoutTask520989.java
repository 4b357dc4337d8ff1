/*
 * Fires after a request's timeout and removes the entry for this seq from the owner's
 * pendingRequests under that map's lock. If an entry was there, any stored callback gets
 * onOpFailed(13), and RequestPacket(8, 1, 520989) is reported. A missing entry means nothing is
 * done.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class TimeoutTask520989 implements Runnable {
    final BuddyManager owner;
    final int seq;

    TimeoutTask520989(BuddyManager owner, int seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
        synchronized (owner.pendingRequests) {
            pendingRequest = owner.pendingRequests.remove(seq);
        }
        if (pendingRequest != null && pendingRequest.callback != null) {
            try {
                pendingRequest.callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (pendingRequest != null) {
            RequestPacket req = new RequestPacket(8, 1, 520989);
            owner.statCollector.report(req);
        }
    }
}
