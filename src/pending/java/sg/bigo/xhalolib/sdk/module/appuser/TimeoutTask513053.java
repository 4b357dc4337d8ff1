/*
 * Fails one of the owner's pending requests when its timeout fires. It removes the entry for this
 * seq from pendingRequests under that map's lock. If the entry is found, any stored callback gets
 * onOpFailed(13), and a RequestPacket(8, 1, 513053) is reported to the owner's statCollector.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class TimeoutTask513053 implements Runnable {
    final BuddyManager owner;
    final int seq;

    TimeoutTask513053(BuddyManager owner, int seq) {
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
            RequestPacket req = new RequestPacket(8, 1, 513053);
            owner.statCollector.report(req);
        }
    }
}
