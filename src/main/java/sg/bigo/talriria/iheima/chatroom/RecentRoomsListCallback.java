/*
 * Receives the recent room list result for a LoadRecentRoomsTask. Rooms are first saved through
 * ChatRoomDao and then added to the activity, and a result reason of -1 produces a timeout toast.
 * Both callbacks check isFinished first, so results that arrive after the activity has finished
 * are dropped.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity;

public class RecentRoomsListCallback implements GetRoomListListener {
    final ChatRoomRecentActivity.LoadRecentRoomsTask activityHolder;

    public RecentRoomsListCallback(ChatRoomRecentActivity.LoadRecentRoomsTask activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, byte flag, int ts) {
        if (!activityHolder.activity.isFinished()) {
            ChatRoomDao.saveRoomInfos(activityHolder.activity.getApplicationContext(), rooms);
            activityHolder.activity.addRooms(rooms);
        }
    }

    @Override
    public void onResult(int reason) {
        // Only reason -1 shows a toast; any other reason passes without feedback here.
        if (!activityHolder.activity.isFinished() && reason == -1) {
            Toast.makeText(activityHolder.activity, R.string.talriria_chat_room_pull_info_timeout,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
