package sg.bigo.xhalo.iheima.chat.message;

import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * Answer to the room lookup of a room invitation: a locked room of someone else asks for its
 * password, any other is joined; no room ends the progress with the fetch-failed toast. The answer
 * comes on a binder thread and is handled on the adapter's handler.
 */
class RoomInfoCallback extends GetRoomListListener.Stub {
    final ChatMessageAdapter adapter;
    final int joinTime;

    RoomInfoCallback(ChatMessageAdapter adapter, int joinTime) {
        this.adapter = adapter;
        this.joinTime = joinTime;
    }

    @Override
    public void onResult(int code) {
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                fail();
            }
        });
    }

    @Override
    public void onRoomList(final List<RoomInfo> rooms, byte b, int i) {
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (rooms == null || rooms.isEmpty()) {
                    fail();
                    return;
                }
                RoomInfo info = rooms.get(0);
                if (info.isLocked == 1 && info.ownerUid != adapter.myUid) {
                    ((BaseActivity) adapter.context).hideProgress();
                    adapter.showRoomLockDialog(info);
                } else {
                    adapter.joinRoomInfo(info, joinTime);
                }
            }
        });
    }

    void fail() {
        ((BaseActivity) adapter.context).hideProgress();
        Toast.makeText(adapter.context, R.string.talriria_chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
    }
}
