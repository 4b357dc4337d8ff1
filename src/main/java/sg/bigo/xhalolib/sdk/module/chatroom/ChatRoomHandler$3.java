/*
 * Timeout for a room category lookup. It removes the pending request for reqId from
 * requestCallbacks; when that request's listener is an IGetRoomCategoryListener, it logs a warning
 * and calls onResult(-1) on it.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$3 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$3(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest request;
        synchronized (this.outer.requestCallbacks) {
            request = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (request != null) {
                // A request whose listener has some other type is still removed, but it gets no
                // callback.
                if (request.listener instanceof IGetRoomCategoryListener) {
                    Logger.warn(ChatRoomHandler.TAG, "getRoomCategory timeout");
                    try {
                        ((IGetRoomCategoryListener) request.listener).onResult(-1);
                        // Reached only if onResult returns. When onResult throws RemoteException,
                        // the error is logged and the listener stays set.
                        request.listener = null;
                    } catch (RemoteException e) {
                        Logger.error(ChatRoomHandler.TAG, "onGetRoomCategoryListenerError callback throws exception", e);
                    }
                }
            }
        }
    }
}
