package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending user-info request with code 13 if no reply has already taken its entry from
 * pendingCallbacks.
 */
class GetRandomRoomUserInfoTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    GetRandomRoomUserInfoTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof GetRdRoomUInfoListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom getRandomRoomUserInfo req timeout reqId:" + (reqId));
                try {
                    ((GetRdRoomUInfoListener) prPair.callback)
                            .onResult(13);
                    // Drops the listener reference once the failure has been delivered.
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
