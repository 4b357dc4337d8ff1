/*
 * Runnable fired when a join-random-room request times out: under the requestCallbacks lock it
 * removes the entry for reqId, fails a ResultListener with onFailure(13) and reports a stat event
 * carrying the sequence id.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class JoinRandomRoomTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    JoinRandomRoomTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId);
            if (prPair != null && (prPair.listener instanceof ResultListener)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom joinRandomRoom req timeout reqId:" + (reqId));
                try {
                    ((ResultListener) prPair.listener)
                            .onFailure(13);
                    // Skipped if onFailure throws, since the catch jumps past it; the stat event
                    // is still sent.
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 上报超时
                StatEvent packet = new StatEvent(16,1,699273);
                // Masking gives the unsigned value, so reqId -2 is reported as 4294967294.
                packet.put("seqId",String.valueOf(reqId & 0xffffffffL));
                owner.statReporter.report(packet);
            }
        }
    }
}
