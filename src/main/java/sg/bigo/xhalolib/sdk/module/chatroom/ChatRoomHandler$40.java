/*
 * Timeout for a random room frozen info request. It removes the pending request for reqId; when
 * the request's listener is an IGetRdRoomFrozenInfoListener, it calls onResult(13) and then
 * reports a stat event with the sequence number.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$40 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$40(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof IGetRdRoomFrozenInfoListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom getRandomRoomFrozenInfo req timeout reqId:" + this.reqId);
                    try {
                        ((IGetRdRoomFrozenInfoListener) req.listener).onResult(13);
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The event is reported after the callback, even if the callback threw. The
                    // seqId value is reqId read as unsigned, so -2 becomes 4294967294.
                    StatEvent event = new StatEvent(16, 1, 706185);
                    event.put("seqId", String.valueOf(((long) this.reqId) & 4294967295L));
                    this.outer.statReporter.report(event);
                }
            }
        }
    }
}
