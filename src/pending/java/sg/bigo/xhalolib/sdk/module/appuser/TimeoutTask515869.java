/*
 * Ends a pending request of the owner after its timeout. It takes the entry for this seq out of
 * pendingRequests under that map's lock. When the entry still exists, a stored callback is failed
 * with 13, and RequestPacket(8, 1, 515869) goes to the owner's statCollector.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class TimeoutTask515869 implements Runnable {
    final BuddyManager owner;
    final int seq;

    TimeoutTask515869(BuddyManager owner, int seq) {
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
            RequestPacket req = new RequestPacket(8, 1, 515869);
            owner.statCollector.report(req);
        }
    }
}
