/*
 * Runs when a request times out and removes the entry for this seq from the owner's
 * pendingRequests while holding that map's lock. An answered request is already gone, so nothing
 * happens. Otherwise any stored callback gets onOpFailed(13), and RequestPacket(8, 1, 515357) is
 * reported.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class TimeoutTask515357 implements Runnable {
    final BuddyManager owner;
    final int seq;

    TimeoutTask515357(BuddyManager owner, int seq) {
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
            RequestPacket req = new RequestPacket(8, 1, 515357);
            owner.statCollector.report(req);
        }
    }
}
