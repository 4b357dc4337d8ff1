package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending join with code 13 unless a reply has already removed its entry.
 */
class JoinRandomRoomTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    JoinRandomRoomTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // Removing under the lock lets the reply and the timeout exclude each other: whichever
            // removes the entry first handles it.
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof ResultListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom joinRandomRoom req timeout reqId:" + (reqId));
                try {
                    ((ResultListener) prPair.callback)
                            .onFailure(13);
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 上报超时
                RequestPacket packet = new RequestPacket(16,1,699273);
                // reqId is reported as unsigned, so -1 is sent as "4294967295".
                packet.putParam("seqId",String.valueOf(reqId & 0xffffffffL));
                owner.reporter.report(packet);
            }
        }
    }
}
