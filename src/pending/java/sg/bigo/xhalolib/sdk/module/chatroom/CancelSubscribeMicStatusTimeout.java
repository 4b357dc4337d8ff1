package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomSubscribeRequest;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Reports -1 for a cancel-subscribe request on roomId if it is still pending when this runs.
 */
class CancelSubscribeMicStatusTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final long roomId;
    final int reqId;

    CancelSubscribeMicStatusTimeout(ChatRoomManager3 owner, long roomId, int reqId) {
        this.owner = owner;
        this.roomId = roomId;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        RoomSubscribeRequest request;
        // pendingSubscribeRequests is keyed by roomId, so at most one request per room is tracked.
        synchronized (owner.pendingSubscribeRequests) {
            request = (RoomSubscribeRequest) NetworkUtil
                    .safeCast((Object) owner.pendingSubscribeRequests.remove(roomId ),
                            RoomSubscribeRequest.class);
        }

        // Answers only when the removed entry is the request this timer was set for and a listener
        // is registered.
        if (request != null && request.seqId == reqId && owner.listener != null) {
            Logger.warn(ChatRoomManager3.LOG_TAG, "cancelSubscribeMicStatus timeout roomId=" + roomId);
            try {
                owner.listener.onCancelSubscribeMicStatusRes(roomId , (byte) -1);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomManager3.LOG_TAG, "onCancelSubscribeMicStatusRes callback throws exception", e);
            }
        }
    }
}
