/*
 * Cancel listener of the enter-new-room confirm: clearing isEntering lets enterRoom accept taps
 * again after the user backs out.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.DialogInterface;

class ResetOnCancelListener implements DialogInterface.OnCancelListener {
    final ChatRoomEnterHelper owner;

    ResetOnCancelListener(ChatRoomEnterHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.isEntering = false;
        dialog.dismiss();
    }
}
