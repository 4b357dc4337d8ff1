/*
 * Timeout task for a kick request in GroupManager. It removes the seqId's entry from
 * pendingRequests under the map's lock. If the payload is a KickRequest, it sends the owner's
 * callback a kick result with code 13 that carries the request's gid and sid.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

class KickGroupTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    KickGroupTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        // Only the removal is locked, so the remote callback below runs without holding
        // pendingRequests.
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.KickRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startKickGroupTimeout timeout seqId:" + (this.seqId & 4294967295L));
            try {
                GroupManager.KickRequest kickRequest = (GroupManager.KickRequest) pendingReq.payload;
                KickUserResInfo kickInfo = new KickUserResInfo();
                kickInfo.gid = kickRequest.gid;
                kickInfo.sid = kickRequest.sid;
                this.owner.callback.onKickResult(13, kickInfo);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }
}
