/*
 * Handles the server's reply to a chat room rename made from ChatRoomNameSettingActivity. A reply
 * for another room, or any non-zero result code, shows a failure alert, with a separate message
 * for codes 31 and 32. On success, the new name under attribute key 1 is written into
 * GroupCallManager's cached RoomInfo. The activity finishes with the name as its result only when
 * that value matches the name it asked for.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomNameSettingActivity;

class ChatRoomNameChangeCallback extends CallEventAdapter {

    final ChatRoomNameSettingActivity activity;

    ChatRoomNameChangeCallback(ChatRoomNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttributesChanged(long roomId, byte resCode, Map<Short, String> attributeKeyVales, long reserved) {
        // A reply for a different room also lands in this branch and shows the failure alert, even
        // when its code is 0.
        if (roomId != this.activity.roomId || resCode != 0) {

            // fail
            if (resCode == 31 || resCode == 32) {
                this.activity.showCommonAlert(R.string.talriria_alter_chat_room_name, R.string.talriria_verify_tips_illegal_info, null);
            } else {
                this.activity.showCommonAlert(R.string.talriria_alter_chat_room_name, R.string.talriria_alter_chat_room_name_fail, null);
            }
            return;
        }

        // modify success
        for(Map.Entry<Short, String> entry : attributeKeyVales.entrySet()) {
            Short key = entry.getKey();
            // Only attribute key 1 carries the name. Other keys in the same reply are ignored.
            if(key == 1 && resCode == 0) {
                String value = entry.getValue();
                if(value == null) {
                    continue;
                }

                // The cached room info is changed and then stored back through setRoomInfo. When
                // no room is cached, this step is skipped but the match check below still runs.
                RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).getRoomInfo();
                if (roomInfo != null){
                    roomInfo.roomName = value;
                    GroupCallManager.getInstance(MyApplication.getAppContext()).setRoomInfo(roomInfo);
                }

                // If the server returns a different name from the one requested, the cache is
                // still updated but the activity stays open and returns no result.
                if(TextUtils.equals(this.activity.roomName, value)) {
                    Intent intent = new Intent();
                    intent.putExtra("chatRoomName", this.activity.roomName);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                }
            }
        }
    }
}
