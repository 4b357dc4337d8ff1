/*
 * Runnable fired when a random-room user-info request times out: it removes the entry for reqId
 * and, if its listener is a GetRdRoomUInfoListener, reports code 13 through onResult.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetRandomRoomUserInfoTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    GetRandomRoomUserInfoTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof GetRdRoomUInfoListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom getRandomRoomUserInfo req timeout reqId:" + (reqId));
                try {
                    ((GetRdRoomUInfoListener) prPair.listener)
                            .onResult(13);
                    // Cleared only after a normal return; the callback runs inside the
                    // requestCallbacks lock.
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
