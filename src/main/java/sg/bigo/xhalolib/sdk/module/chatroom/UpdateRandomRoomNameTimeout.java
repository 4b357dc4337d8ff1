/*
 * Runnable fired when a random-room rename request times out: it removes the entry for reqId from
 * requestCallbacks and fails a ResultListener with onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class UpdateRandomRoomNameTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    UpdateRandomRoomNameTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof ResultListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom updateRandomRoomName req timeout reqId:" + (reqId));
                // Called with the requestCallbacks lock held; an exception skips clearing the
                // listener and is printed.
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
