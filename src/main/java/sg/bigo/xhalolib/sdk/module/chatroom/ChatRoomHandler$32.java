/*
 * Timeout for a random room join. It removes the pending request for reqId; when the request's
 * listener is a ResultListener, it fails that listener with code 13 and reports a stat event
 * carrying the request's sequence number.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$32 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$32(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof ResultListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom joinRandomRoom req timeout reqId:" + this.reqId);
                    try {
                        ((ResultListener) req.listener).onFailure(13);
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The stat event is sent even when onFailure threw, because that exception is
                    // caught above. It is sent only for requests whose listener is a
                    // ResultListener.
                    StatEvent event = new StatEvent(16, 1, 699273);
                    // The mask reads reqId as an unsigned 32-bit value, so a reqId of -1 is
                    // reported as 4294967295.
                    event.put("seqId", String.valueOf(((long) this.reqId) & 4294967295L));
                    this.outer.statReporter.report(event);
                }
            }
        }
    }
}
