/*
 * Timeout task for a group invite in GroupManager. After taking the seqId's entry out of
 * pendingRequests under its lock, it answers an InviteRequest payload with an invite result of
 * code 13. It then reports a stat event for any entry it removed.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

class InviteGroupTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    InviteGroupTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.InviteRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startInviteGroupTimeout timeout seqId:" + (this.seqId & 4294967295L));
            try {
                GroupManager.InviteRequest inviteRequest = (GroupManager.InviteRequest) pendingReq.payload;
                // Only groupId and sid are filled in; every other field keeps whatever new
                // InviteGroupResInfo() gives it.
                InviteGroupResInfo invitedInfo = new InviteGroupResInfo();
                invitedInfo.groupId = inviteRequest.gid;
                invitedInfo.sid = inviteRequest.sid;
                this.owner.callback.onInviteResult(13, invitedInfo);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
        // The stat report is separate from the payload check, so a removed entry of another
        // payload type is still counted.
        if (pendingReq != null) {
            StatEvent requestPacket = new StatEvent(2, 1, 729987);
            requestPacket.put("seqId", String.valueOf(this.seqId & 4294967295L));
            this.owner.eventSender.report(requestPacket);
        }
    }
}
