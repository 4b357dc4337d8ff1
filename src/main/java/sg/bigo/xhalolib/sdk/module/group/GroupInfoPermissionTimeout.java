/*
 * Timeout task for a getGroupInfoAndPermission request in GroupNewFeatureHandler. It removes the
 * seqId's entry from the shared pendingRequests map. Only if the entry was still pending does it
 * tell the listener the detail update failed with code 13 for groupId, with zero or null in every
 * other argument.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GroupInfoPermissionTimeout implements Runnable {
    final GroupNewFeatureHandler owner;
    final int seqId;
    final long groupId;

    GroupInfoPermissionTimeout(GroupNewFeatureHandler owner, int seqId, long groupId) {
        this.owner = owner;
        this.seqId = seqId;
        this.groupId = groupId;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (this.owner.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
            if (request != null) {
                try {
                    Logger.info("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout deal");
                    if (this.owner.listener != null) {
                        this.owner.listener.onBoolDetailUpdated(false, 13, this.groupId, 0, null, null, 0, 0, 0, 0);
                    }
                    // Clearing callback and request leaves the removed entry holding no
                    // references.
                    request.callback = null;
                    request.request = null;
                } catch (RemoteException e) {
                    Logger.info("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout exception");
                    e.printStackTrace();
                }
            }
        }
    }
}
