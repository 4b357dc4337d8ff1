/*
 * Timeout task for a user-group-by-name request in GroupManager. After removing the seqId's entry
 * under the pendingRequests lock, it uses the UserGroupByNameRequest's flags to choose how to
 * report code 13.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

class GetUserGroupByNameTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    GetUserGroupByNameTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.UserGroupByNameRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startGetUserGroupByNameV2Timeout timeout seqId:" + (this.seqId & 4294967295L));
            GroupManager.UserGroupByNameRequest userGroupByNameRequest = (GroupManager.UserGroupByNameRequest) pendingReq.payload;
            try {
                // With flags 3, a null group-info array goes through callbackProxy. With flags 0,
                // the request's uid goes to the owner's deliverPartialUserGroupResult. Any other
                // flags value reports nothing.
                if (((GroupManager.UserGroupByNameRequest) pendingReq.payload).flags == 3) {
                    this.owner.callbackProxy.notifyUserGroupInfos(13, (UserGroupInfo[]) null);
                } else if (((GroupManager.UserGroupByNameRequest) pendingReq.payload).flags == 0) {
                    this.owner.deliverPartialUserGroupResult(13, userGroupByNameRequest.uid);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
