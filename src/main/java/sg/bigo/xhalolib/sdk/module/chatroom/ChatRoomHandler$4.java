/*
 * Timeout for pulling followed room ids. It removes the pending request for reqId from
 * requestCallbacks; if the request's listener is a GetFollowRoomIdsListener, it logs a warning and
 * calls onError(-1).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$4 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$4(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        // This removal is made without synchronizing on requestCallbacks. A null result means
        // there is no entry for reqId, and the task then does nothing.
        ChatRoomHandler.PendingRequest request = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
        if (request != null) {
            if (request.listener instanceof GetFollowRoomIdsListener) {
                Logger.warn(ChatRoomHandler.TAG, "pullFloowRooms timeout");
                try {
                    ((GetFollowRoomIdsListener) request.listener).onError(-1);
                    request.listener = null;
                } catch (RemoteException e) {
                    Logger.error(ChatRoomHandler.TAG, "pullFloowRooms callback throws exception", e);
                }
            }
        }
    }
}
