/*
 * Receives the room pages requested by the invitation activity's loading task. Each page is cached
 * in the room store and added to the activity's list, and a timeout error is reported with a
 * toast. Both paths leave the UI alone once the activity is finished, because a result can arrive
 * after it closes.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;

public class InvitationRoomListCallback implements GetRoomListListener {

    final ChatRoomInvitationActivity.LoadInvitationTask owner;

    public InvitationRoomListCallback(ChatRoomInvitationActivity.LoadInvitationTask task) {

        this.owner = task;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms,byte totalPage, int curPage) {
        if (!this.owner.activity.isFinished()) {
            // The page is saved before it is shown, using the application context rather than the
            // activity.
            ChatRoomDao.saveRoomInfos(this.owner.activity.getApplicationContext(), rooms);
            this.owner.activity.addRooms(rooms);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int errCode) {
        // Every error code is logged, even after the activity has finished.
        LogUtil.info(this.owner.activity.TAG, "error code:" + errCode);
        if (!this.owner.activity.isFinished()) {
            // Only -1 gets a toast; any other code is just logged.
            if (errCode == -1) {
                Toast.makeText(this.owner.activity, R.string.talriria_chat_room_pull_info_timeout,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
