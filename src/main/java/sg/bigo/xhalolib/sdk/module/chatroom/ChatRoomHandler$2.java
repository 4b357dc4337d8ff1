/*
 * Timeout task for a category room-list pull. While holding the lock on requestCallbacks, it
 * removes the PendingRequest for seqId. If the request's listener is a
 * GetCategoryRoomListListener, it calls onError(-1) on it.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$2 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;

    public ChatRoomHandler$2(ChatRoomHandler owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        // Everything here, including the remote onError call, runs while the requestCallbacks lock
        // is held, so other users of the map wait for the callback to return.
        synchronized (this.owner.requestCallbacks) {
            ChatRoomHandler.PendingRequest pending = this.owner.requestCallbacks.remove(Integer.valueOf(this.seqId));
            if (pending != null) {
                if (pending.listener instanceof GetCategoryRoomListListener) {
                    Logger.warn(ChatRoomHandler.TAG, "pullCategoryRoomList timeout");
                    try {
                        ((GetCategoryRoomListListener) pending.listener).onError(-1);
                        // Clearing the listener runs only after onError returns; if onError
                        // throws, this assignment is skipped, though the entry is already out of
                        // the map.
                        pending.listener = null;
                    } catch (RemoteException e) {
                        Logger.error(ChatRoomHandler.TAG, "onGetCategoryRoomListError callback throws exception", e);
                    }
                }
            }
        }
    }
}
