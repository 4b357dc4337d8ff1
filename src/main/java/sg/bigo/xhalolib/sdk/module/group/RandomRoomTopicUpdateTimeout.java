/*
 * Timeout task for updating the user's random-room topic in GroupManager. It removes the seqId's
 * entry from pendingRequests under the lock. When the payload is a ResultListener, it calls that
 * listener's onFailure with 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomTopicUpdateTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomTopicUpdateTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            // Only the removal is locked; the listener is called after the lock is released.
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.payload instanceof ResultListener)) {
            Logger.info("lorlator-group", "[GroupManager]updateUserRandomRoomTopic timeout seqId:" + (4294967295L & this.seqId));
            try {
                ((ResultListener) request.payload).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
