/*
 * Handles a kick request's result. It claims the pending entry for seq. When the payload is a
 * GroupManager.GiftAmountInfo, it copies its groupId and uids into a KickUserResInfo and passes
 * that to onKickResult with code 13. No stat event is sent.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

final class KickUserResultRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    KickUserResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // Locked removal makes this runnable the only owner of the entry; a seq already
            // removed yields null and no callback.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.GiftAmountInfo) {
            Logger.debug("TAG", "");
            try {
                GroupManager.GiftAmountInfo kickInfo = (GroupManager.GiftAmountInfo) request.payload;

                // Only groupId and uids are filled in on the result object.
                KickUserResInfo info = new KickUserResInfo();
                info.groupId = kickInfo.groupId;
                info.uids = kickInfo.uids;
                manager.callback.onKickResult(13, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
