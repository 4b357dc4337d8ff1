/*
 * Runnable fired when a random-room owner request times out: it removes the entry for reqId from
 * requestCallbacks and, if it holds an IntResultListener, calls onError(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class GetRandomRoomOwnerTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    GetRandomRoomOwnerTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof IntResultListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom getRandomRoomOwner req timeout reqId:" + (reqId));
                // The callback runs while the requestCallbacks lock is held, so other users of the
                // map wait until it returns; a throw skips clearing the listener.
                try {
                    ((IntResultListener) prPair.listener)
                            .onError(13);
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
