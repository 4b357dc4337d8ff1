/*
 * Timeout task for a random-room info request in GroupManager. It removes the seqId's entry from
 * pendingRequests under the lock. When the payload is a GetRdRoomUserCountListener, it calls that
 * listener's onResult with 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomInfoTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomInfoTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.payload instanceof GetRdRoomUserCountListener)) {
            Logger.info("lorlator-group", "[GroupManager]startGetRandomRoomInfoTimeout timeout seqId:" + (4294967295L & this.seqId));
            // A RemoteException from the listener is printed and goes no further.
            try {
                ((GetRdRoomUserCountListener) request.payload).onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
