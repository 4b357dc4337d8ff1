package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending owner query with code 13 via IntResultListener, unless a reply removed the entry
 * first.
 */
class GetRandomRoomOwnerTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    GetRandomRoomOwnerTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // Removing under the lock makes the reply and this timeout mutually exclusive for one
            // reqId.
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof IntResultListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom getRandomRoomOwner req timeout reqId:" + (reqId));
                try {
                    ((IntResultListener) prPair.callback)
                            .onFailure(13);
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
