/*
 * Timeout task for one pending chat room request. It takes the entry for reqId out of the
 * handler's requestCallbacks and, only if that entry was still there, reports code 13 with null
 * lists through roomCallback.onMembersUpdated.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$28 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$28(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                try {
                    Logger.verbose("TAG", "");
                    // This call runs while the requestCallbacks lock is held. The request's
                    // listener and data are cleared only if the call returns normally.
                    this.outer.roomCallback.onMembersUpdated(13, 0L, null, null, null, true, false);
                    req.listener = null;
                    req.data = null;
                } catch (RemoteException e) {
                    Logger.verbose("TAG", "");
                    e.printStackTrace();
                }
            }
        }
    }
}
