/*
 * Positive-button handler on the room settings dialog: it asks GroupCallManager to update the
 * activity's room with the value 3 and a null string, then dismisses the dialog.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomSettingActivity;

class RoomSettingShareListener implements View.OnClickListener {
    final ChatRoomSettingActivity activity;
    final CommonAlertDialog dialog;

    RoomSettingShareListener(ChatRoomSettingActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GroupCallManager.getInstance(activity.getApplicationContext()).updateRoom(activity.roomInfo.roomId, 3,
                (String) null);
        dialog.dismiss();
    }
}
