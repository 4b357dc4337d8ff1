/*
 * Timeout task for a random-room availability query in GroupManager. It removes the seqId's entry
 * from pendingRequests under the lock. When the payload is an IntResultListener, it logs an error
 * and calls that listener's onError with 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomAvailableTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomAvailableTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.payload instanceof IntResultListener)) {
            // Masking seqId with 4294967295L logs it as an unsigned 32-bit value.
            Logger.error("lorlator-group", "[GroupManager]queryRandomRoomAvailable timeout seqId:" + (4294967295L & this.seqId));
            try {
                ((IntResultListener) request.payload).onError(13);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }
}
