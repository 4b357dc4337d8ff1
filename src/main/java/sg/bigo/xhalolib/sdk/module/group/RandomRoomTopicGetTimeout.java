/*
 * Timeout task for reading the user's random-room topic in GroupManager. It removes the seqId's
 * entry from pendingRequests under the lock. When the payload is a ServiceStringCallback, it calls
 * that callback's onFailure with 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ServiceStringCallback;
import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomTopicGetTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomTopicGetTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // The callback travels as the pending entry's payload, so the type check both finds the
        // callback and guards the cast.
        if (request != null && (request.payload instanceof ServiceStringCallback)) {
            Logger.info("lorlator-group", "[GroupManager]getUserRandomRoomTopic timeout seqId:" + (4294967295L & this.seqId));
            try {
                ((ServiceStringCallback) request.payload).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
