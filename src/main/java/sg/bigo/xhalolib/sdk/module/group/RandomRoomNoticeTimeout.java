/*
 * Timeout task for a random-room notice request in GroupManager. It removes the seqId's entry from
 * pendingRequests under the lock. When the payload is a GetRandomRoomNoticeListener, it calls that
 * listener's onResult with 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomNoticeTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomNoticeTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // A missing entry, or one whose payload is of another type, is removed without any notice.
        if (request != null && (request.payload instanceof GetRandomRoomNoticeListener)) {
            Logger.info("lorlator-group", "[GroupManager]startgGetRandomRoomNoticeTimeout timeout seqId:" + (4294967295L & this.seqId));
            try {
                ((GetRandomRoomNoticeListener) request.payload).onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
