package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending kick request with code 13 unless the reply has already claimed its entry.
 */
class KickRandomRoomUserTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    KickRandomRoomUserTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // The entry is removed whatever its callback type; only a ResultListener is told about
            // the failure.
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof ResultListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom kickRandomRoomUser req timeout reqId:" + (reqId));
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
