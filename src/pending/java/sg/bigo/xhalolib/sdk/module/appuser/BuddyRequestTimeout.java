/*
 * Fails a timed-out buddy request and records a statistic, acting only if the request is still
 * pending in BuddyManager.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;

class BuddyRequestTimeout implements Runnable {
    final int seqId;
    final BuddyManager manager;

    BuddyRequestTimeout(BuddyManager manager, int seqId) {
        super();
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pr;

        synchronized (manager.pendingRequests) {
            // Removes the entry under the map's lock; a null result means it was already removed,
            // and nothing further happens.
            pr = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }

        if (pr != null && pr.callback != null) {
            try {
                pr.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The statistic is reported whenever an entry was removed, even when its callback is null.
        if (null != pr) {
            // report the timeout
            RequestPacket req = new RequestPacket(8, 1, 519709);
            manager.statCollector.report(req);
        }
    }
}
