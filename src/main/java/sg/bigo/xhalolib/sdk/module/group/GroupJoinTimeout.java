/*
 * Timeout task for a group join in GroupManager. It removes the seqId's pending entry under the
 * map lock, then works outside the lock. There it sends a counter update with code 13 for a group
 * id held as a Long payload, and reports a stat event for any entry it found.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;

class GroupJoinTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    GroupJoinTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof Long)) {
            Long gid = (Long) pendingReq.payload;
            try {
                this.owner.callback.onCounterUpdated(13, gid.longValue(), 0, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (pendingReq != null) {
            StatEvent requestPacket = new StatEvent(2, 1, 515715);
            // Masking with 4294967295L prints seqId as unsigned, so -1 becomes 4294967295.
            requestPacket.put("seqId", String.valueOf(this.seqId & 4294967295L));
            this.owner.eventSender.report(requestPacket);
        }
    }
}
