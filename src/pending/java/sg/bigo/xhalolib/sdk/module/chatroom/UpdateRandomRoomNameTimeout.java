package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending rename with code 13 when no reply has removed its entry before this runs.
 */
class UpdateRandomRoomNameTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    UpdateRandomRoomNameTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // Removal happens under the lock, so the reply handler and this timeout never both
            // handle one request.
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof ResultListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom updateRandomRoomName req timeout reqId:" + (reqId));
                try {
                    ((ResultListener) prPair.callback)
                            .onFailure(13);
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
