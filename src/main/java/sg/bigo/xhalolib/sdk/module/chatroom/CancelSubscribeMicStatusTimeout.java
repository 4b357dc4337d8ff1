/*
 * Runnable that expires a pending mic-status subscribe request for one room: under the
 * pendingSubscribes lock it drops the room's entry only if it is still this request, then reports
 * the expiry through roomCallback.onByteExpired with -1.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomSubscribeRequest;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class CancelSubscribeMicStatusTimeout implements Runnable {

    final ChatRoomHandler owner;
    final long roomId;
    final int reqId;

    CancelSubscribeMicStatusTimeout(ChatRoomHandler owner, long roomId, int reqId) {
        this.owner = owner;
        this.roomId = roomId;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        RoomSubscribeRequest request;
        synchronized (owner.pendingSubscribes) {
            request = NetworkUtil
                    .safeCast(owner.pendingSubscribes.get(roomId ),
                            RoomSubscribeRequest.class);
            // Matching seqId against reqId stops this timeout from removing a newer request stored
            // later for the same roomId.
            if (request != null && request.seqId == reqId) {
                owner.pendingSubscribes.remove(roomId );
            }
        }

        // The same checks are repeated outside the lock so the callback runs unlocked and only for
        // the matched request.
        if (request != null && request.seqId == reqId && owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "cancelSubscribeMicStatus timeout roomId=" + roomId);
            try {
                owner.roomCallback.onByteExpired(roomId , (byte) -1);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "onCancelSubscribeMicStatusRes callback throws exception", e);
            }
        }
    }
}
