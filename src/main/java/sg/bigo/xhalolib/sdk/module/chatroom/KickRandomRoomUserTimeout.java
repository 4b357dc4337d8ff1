/*
 * Runnable fired when a kick-random-room-user request times out: it removes the entry for reqId
 * from requestCallbacks and fails a ResultListener with onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class KickRandomRoomUserTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    KickRandomRoomUserTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof ResultListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom kickRandomRoomUser req timeout reqId:" + (reqId));
                // The listener is called with the lock held, and any exception it throws is caught
                // and printed, leaving the listener field set.
                try {
                    ((ResultListener) prPair.listener)
                            .onFailure(13);
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
