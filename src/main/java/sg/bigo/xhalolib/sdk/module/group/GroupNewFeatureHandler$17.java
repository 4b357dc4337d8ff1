/*
 * Runs as a deferred task that holds the lock on handler.pendingRequests only while removing the
 * seqNo entry, so the callback below runs outside that lock. A null result means the entry was
 * already gone, and nothing is reported.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo through the entry's own callback. It reports -1 with an empty
 * message and logs a timeout warning.
 */
final class GroupNewFeatureHandler$17 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$17(GroupNewFeatureHandler handler, int seqNo) {
        this.handler = handler;
        this.seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        GroupNewFeatureHandler.PendingRequest pendingRequest;
        synchronized (this.handler.pendingRequests) {
            pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
        }
        if (pendingRequest == null) {
            return;
        }
        // Only a GetChatRoomGuardListListener callback is reported to. The entry's request field
        // is not touched on any path, and callback is nulled only when onError returns normally. A
        // RemoteException is logged as an error together with its exception.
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
