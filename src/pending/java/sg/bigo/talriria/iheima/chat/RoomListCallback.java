/*
 * Enters the first room of a fetched room list, or hides the progress indicator when there is
 * none. An error result shows a timeout toast and hides the progress indicator.
 */
package sg.bigo.talriria.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

class RoomListCallback implements GetRoomListListener {
    final TimelineActivity activity;

    RoomListCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomList(final List<RoomInfo> roomInfos, byte hasMore, final int resCode)
            throws RemoteException {
        Logger.i(TimelineActivity.TAG, "onGetRoomListReturn()");
        // An empty or null list ends the request with only the progress indicator hidden.
        if (roomInfos == null || roomInfos.isEmpty()) {
            activity.hideProgress();
            return;
        }
        // Only the first entry is used; hasMore and resCode are not read.
        final RoomInfo roomInfo = roomInfos.get(0);
        if (roomInfo != null) {
            // The progress indicator is left showing here; enterRoom takes over from this point.
            activity.chatRoomManager.enterRoom(roomInfo, false, 0);
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onResult(final int resCode) throws RemoteException {
        Logger.i(TimelineActivity.TAG, "onGetRoomListError(),errorCode: " + resCode);
        Toast.makeText(activity, R.string.talriria_chat_room_pull_info_timeout, Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }

    @Override
    public IBinder asBinder() {
        // Returns null instead of a binder.
        return null;
    }
}
