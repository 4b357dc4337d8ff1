/*
 * Runnable fired when a random-room frozen-info request times out: holding the requestCallbacks
 * lock, it removes the entry for reqId, calls the GetRdRoomFrozenInfoListener with 13, and sends a
 * stat event.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.util.Logger;

class GetRandomRoomFrozenInfoTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    GetRandomRoomFrozenInfoTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof GetRdRoomFrozenInfoListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom getRandomRoomFrozenInfo req timeout reqId:" + (reqId));
                try {
                    ((GetRdRoomFrozenInfoListener) prPair.listener)
                            .onResult(13);
                    // Only reached when onResult returns; any exception is caught and printed.
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Built after the try block, so the timeout is reported even when the listener
                // throws; the id is sent unsigned, e.g. reqId -1 as 4294967295.
                StatEvent packet = new StatEvent(16,1,706185);
                packet.put("seqId",String.valueOf(reqId & 0xffffffffL));
                owner.statReporter.report(packet);
            }
        }
    }
}
