package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo through the entry's own callback. It reports -1 with an empty
 * message and logs a timeout warning.
 */
final class GroupNewFeatureHandler$17 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final int val$seqNo;
    
    GroupNewFeatureHandler$17(GroupNewFeatureHandler handler, int seqNo) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        GroupNewFeatureHandler.PendingRequest pendingRequest;
        // Only the removal is locked. The callback runs after the lock is released, so listener
        // code never executes while pendingRequests is held.
        synchronized (this.this$0.pendingRequests) {
            pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
        }
        if (pendingRequest == null) {
            return;
        }
        if (pendingRequest.callback != null && pendingRequest.callback instanceof sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener) {
            Logger.w("GroupNewFeatureShakeHands", "getChatRoomGuardList timeout");
            try {
                ((sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener) pendingRequest.callback).onError(-1, "");
                pendingRequest.callback = null;
                return;
            } catch (RemoteException e) {
                Logger.e2("GroupNewFeatureShakeHands", "getChatRoomGuardList callback throws exception", e);
                return;
            }
        }
    }
}
