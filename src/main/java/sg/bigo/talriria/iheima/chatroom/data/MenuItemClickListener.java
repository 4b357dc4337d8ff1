/*
 * Click handler for the picker built by ChatRoomMenuDialog: it maps the tapped position to a
 * picker value and sends it with the stored type, room id and text.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomMenuDialog dialog;
    final int type;
    final long roomId;
    final String text;

    MenuItemClickListener(ChatRoomMenuDialog dialog, int type, long roomId, String text) {
        this.dialog = dialog;
        this.type = type;
        this.roomId = roomId;
        this.text = text;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] values = ChatRoomManager.getInstance().getBcCtrl().getPickerValues();
        // Positions past the values array send nothing, but the picker is still dismissed below.
        if (position < values.length) {
            ChatRoomManager.getInstance().getBcCtrl().sendPickedValue(this.dialog.activity, values[position], this.type, this.roomId, this.text);
        }
        this.dialog.pickerDialog.dismiss();
    }
}
