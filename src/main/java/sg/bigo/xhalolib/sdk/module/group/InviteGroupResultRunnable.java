/*
 * Handles the result of an invite request. It claims the pending entry for seq. If that is a
 * GroupListInfo, its group id and uids are copied into an InviteGroupResInfo and sent to
 * onInviteResult with code 13. A stat event with the unsigned seq follows for any entry that was
 * found.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

final class InviteGroupResultRunnable implements Runnable {

    private final GroupManager manager;

    private final int seq;

    InviteGroupResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.GroupListInfo) {
            Logger.debug("TAG", "");
            try {
                GroupManager.GroupListInfo gInfo = (GroupManager.GroupListInfo) request.payload;
                // Only groupId and uids are set on the result; the uids reference is handed over
                // as is.
                InviteGroupResInfo info = new InviteGroupResInfo();
                info.groupId = gInfo.groupId;
                info.uids = gInfo.uids;
                manager.callback.onInviteResult(13, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The stat event depends only on an entry having been claimed, so it is sent even when the
        // payload was of another type or the callback threw.
        if (request != null) {
            StatEvent statEvent = new StatEvent(2, 1, 729987);
            statEvent.put("seqId", String.valueOf(seq & 0xFFFFFFFFL));
            manager.eventSender.report(statEvent);
        }
    }

}
