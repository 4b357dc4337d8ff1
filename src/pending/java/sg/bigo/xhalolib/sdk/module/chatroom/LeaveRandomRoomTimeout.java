package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending leave request with code 13 unless its reply arrived first and removed the entry.
 */
class LeaveRandomRoomTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    LeaveRandomRoomTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // An entry whose callback is not a ResultListener is still removed, but nobody is
            // notified.
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof ResultListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom leaveRandomRoom req timeout reqId:" + (reqId));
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
