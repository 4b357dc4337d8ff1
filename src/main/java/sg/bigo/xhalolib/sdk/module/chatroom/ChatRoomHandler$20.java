/*
 * Timeout task for a batch fan-invite request. It removes the PendingRequest for seqId from
 * requestCallbacks under that map's lock. A ResultListener on it is told onFailure(-1) and then
 * cleared. Every removed entry, whatever its listener, also produces a StatEvent, which is sent
 * through the owner's statReporter with the seqId.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$20 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;

    public ChatRoomHandler$20(ChatRoomHandler owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest pending;
        synchronized (this.owner.requestCallbacks) {
            pending = this.owner.requestCallbacks.remove(Integer.valueOf(this.seqId));
        }
        if (pending == null) {
            return;
        }
        // instanceof is already false for null, so this branch runs only for a ResultListener.
        if (pending.listener != null && pending.listener instanceof ResultListener) {
            Logger.warn(ChatRoomHandler.TAG, "batchInviteFansForRoomReq timeout");
            try {
                ((ResultListener) pending.listener).onFailure(-1);
                // Reached only when onFailure returns normally.
                pending.listener = null;
            } catch (RemoteException e) {
                Logger.logException(ChatRoomHandler.TAG, "batchInviteFansForRoomReq callback throws exception", e);
            }
        }
        if (pending != null) {
            // The event is built for each removed entry, even one whose listener was null or not a
            // ResultListener.
            StatEvent statEvent = new StatEvent(9, 1, 821277);
            // Masking with 0xffffffffL records seqId as an unsigned 32-bit value; for example
            // seqId -1 becomes "4294967295" rather than "-1".
            statEvent.put("seqId", String.valueOf(0xffffffffL & (long)this.seqId));
            this.owner.statReporter.report(statEvent);
        }
    }
}
