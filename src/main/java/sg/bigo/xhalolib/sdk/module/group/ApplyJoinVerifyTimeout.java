/*
 * Timeout task for a pending apply-join verify-record pull in GroupNewFeatureHandler. When it
 * runs, it takes the seqId's request out of the owner's shared pendingRequests map. If the request
 * was still there, it reports a failed update with code 13 to the owner's listener.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class ApplyJoinVerifyTimeout implements Runnable {
    final GroupNewFeatureHandler owner;
    final int seqId;

    ApplyJoinVerifyTimeout(GroupNewFeatureHandler owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The whole step runs while the pendingRequests lock is held, including the listener call.
        synchronized (this.owner.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
            if (request != null) {
                try {
                    Logger.info("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout deal");
                    if (this.owner.listener != null) {
                        this.owner.listener.onJoinRecordsUpdated(false, 13, null);
                    }
                    // Clearing callback and request leaves the removed entry holding no
                    // references.
                    request.callback = null;
                    request.request = null;
                } catch (RemoteException e) {
                    Logger.info("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
