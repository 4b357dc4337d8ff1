/*
 * Fails a pending contact relation sync when its time runs out. It takes the request with this
 * short seq out of the owner's syncContactsRequests under that map's lock. If a reply has already
 * removed the request, nothing happens.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteException;

import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.xhalolib.sdk.util.Logger;

class ContactRelationTimeoutTask implements Runnable {
    final BuddyManager owner;
    final short seq;

    ContactRelationTimeoutTask(BuddyManager owner, short seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.SyncContactsRequest request;
        synchronized (owner.syncContactsRequests) {
            request = owner.syncContactsRequests.remove(seq);
        }
        // onOpFailed(13) goes out only when a callback was stored. The stat report below runs for
        // any request that was still pending, with or without a callback.
        if (request != null && request.callback != null) {
            Logger.error("mark", "buddy manager#query contact relation timeout for seq:" + seq);
            try {
                request.callback.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (request != null) {
            RequestPacket req =
                    new RequestPacket(8, 1, 144669);
            owner.statCollector.report(req);
        }
    }
}
