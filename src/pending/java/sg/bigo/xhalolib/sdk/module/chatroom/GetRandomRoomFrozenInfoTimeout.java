package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending frozen-info request with code 13 and reports the timeout, unless a reply removed
 * the entry first.
 */
class GetRandomRoomFrozenInfoTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    GetRandomRoomFrozenInfoTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            prPair = owner.pendingCallbacks.remove(reqId);
            if (prPair != null && (prPair.callback instanceof GetRdRoomFrozenInfoListener)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom getRandomRoomFrozenInfo req timeout reqId:" + (reqId));
                try {
                    ((GetRdRoomFrozenInfoListener) prPair.callback)
                            .onResult(13);
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestPacket packet = new RequestPacket(16,1,706185);
                // reqId is reported as unsigned, so -1 becomes "4294967295".
                packet.putParam("seqId",String.valueOf(reqId & 0xffffffffL));
                owner.reporter.report(packet);
            }
        }
    }
}
