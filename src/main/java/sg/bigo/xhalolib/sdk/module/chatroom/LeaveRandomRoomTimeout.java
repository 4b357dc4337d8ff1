/*
 * Runnable fired when a leave-random-room request times out: it takes the entry for reqId out of
 * requestCallbacks and, for a ResultListener, calls onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class LeaveRandomRoomTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    LeaveRandomRoomTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof ResultListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom leaveRandomRoom req timeout reqId:" + (reqId));
                try {
                    ((ResultListener) prPair.listener)
                            .onFailure(13);
                    // Only set after onFailure returns normally; an entry of another listener type
                    // is still removed but gets no callback.
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
