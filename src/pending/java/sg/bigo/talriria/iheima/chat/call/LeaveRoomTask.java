/*
 * Cancels notification 1009, shows the owner's toastMessage as a long toast when both the context
 * and the message are set, and leaves the owner's room when roomInfo is set. Each owner field is
 * read when the task runs, not when it is built.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.widget.Toast;

import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

class LeaveRoomTask implements Runnable {

    final CallManager2 manager;

    LeaveRoomTask(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        Logger.info("GroupCallManager", "mTimerOwnerLeaveRoom mTimerDoLeaveRoom do " + String.valueOf(this.manager.context) + "   " + this.manager.toastMessage);
        NotifyUtil.cancelNotification(this.manager.context, 1009);
        if (this.manager.context != null && this.manager.toastMessage != null) {
            Toast.makeText(this.manager.context, this.manager.toastMessage, 1).show();
        }
        if (this.manager.roomInfo != null) {
            this.manager.leaveRoom(this.manager.roomInfo.roomId);
        }
    }
}
