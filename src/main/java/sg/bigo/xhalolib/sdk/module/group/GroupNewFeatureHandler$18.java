/*
 * A one-shot task that takes the seqNo entry out of handler.pendingRequests under that map's lock,
 * then releases the lock before calling back. The listener call therefore does not hold that lock.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo through the entry's own callback, calling onError(-1) and
 * logging a timeout warning.
 */
final class GroupNewFeatureHandler$18 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$18(GroupNewFeatureHandler handler, int seqNo) {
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
        // A callback of another type, or none, ends the run silently. The entry's request field is
        // left as is, and a RemoteException from onError is logged with the exception rather than
        // printed.
        if (pendingRequest.callback != null && pendingRequest.callback instanceof sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener) {
            Logger.w("GroupNewFeatureShakeHands", "getChatRoomUserPeak timeout");
            try {
                ((sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener) pendingRequest.callback).onError(-1);
                pendingRequest.callback = null;
                return;
            } catch (RemoteException e) {
                Logger.e2("GroupNewFeatureShakeHands", "getChatRoomUserPeak callback throws exception", e);
                return;
            }
        }
    }
}
