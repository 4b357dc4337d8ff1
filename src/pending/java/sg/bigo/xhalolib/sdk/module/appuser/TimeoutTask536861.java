/*
 * Fails one of the owner's pending requests at timeout. It removes the entry for this seq from
 * pendingRequests under that map's lock, and a stored callback then gets onOpFailed(13). The stat
 * report RequestPacket(8, 1, 536861) follows only when notifyOnTimeout was set at construction.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class TimeoutTask536861 implements Runnable {
    final BuddyManager owner;
    final int seq;
    final boolean notifyOnTimeout;

    TimeoutTask536861(BuddyManager owner, int seq, boolean notifyOnTimeout) {
        this.owner = owner;
        this.seq = seq;
        this.notifyOnTimeout = notifyOnTimeout;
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
        // notifyOnTimeout gates only the stat report: the callback is failed whether the flag is
        // true or false.
        if (pendingRequest != null && notifyOnTimeout) {
            RequestPacket req = new RequestPacket(8, 1, 536861);
            owner.statCollector.report(req);
        }
    }
}
