/*
 * Timeout task for a show-room pull. It removes the PendingRequest for seqId from requestCallbacks
 * under that map's lock. A PullShowRoomListener on it gets onError(-1) and is then cleared. Any
 * other case, including a missing entry, ends the task without effect.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$26 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;

    public ChatRoomHandler$26(ChatRoomHandler owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest pending;
        synchronized (this.owner.requestCallbacks) {
            pending = this.owner.requestCallbacks.remove(Integer.valueOf(this.seqId));
        }
        // The instanceof test also rejects null, so the explicit null check on the listener adds
        // nothing.
        if (pending != null && pending.listener != null && (pending.listener instanceof PullShowRoomListener)) {
            Logger.warn(ChatRoomHandler.TAG, "pullShowRoom timeout");
            try {
                ((PullShowRoomListener) pending.listener).onError(-1);
                // Skipped when onError throws, though the entry has already been removed.
                pending.listener = null;
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "pullShowRoom callback throws exception", e);
            }
        }
    }
}
