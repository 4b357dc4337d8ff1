/*
 * Cancel handler of the room password prompt: it clears the shared isEntering guard so enterRoom
 * accepts a new tap, then dismisses.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.DialogInterface;

class LockedRoomCancelListener implements DialogInterface.OnCancelListener {
    final ChatRoomEnterHelper owner;

    LockedRoomCancelListener(ChatRoomEnterHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.isEntering = false;
        dialog.dismiss();
    }
}
