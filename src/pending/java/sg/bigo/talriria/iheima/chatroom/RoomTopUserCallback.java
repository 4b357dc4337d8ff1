/*
 * Receives the top ranked user for a room and passes it to the voice fragment's onTopUserComing
 * when it still applies; errors are only logged.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class RoomTopUserCallback implements GetRoomUserRankingTopListener {
    final ChatRoomVoiceFragment fragment;

    RoomTopUserCallback(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomUserRankingTop(long roomId, int topUid) throws RemoteException {
        // The uid is logged as unsigned: masking with 4294967295 turns -1 into 4294967295.
        LogUtil.debug(ChatRoomVoiceFragment.LOG_TAG, "onGetRoomUserRankingTopSuccess# roomId:" + String.valueOf(roomId) + ", topUid=" + String.valueOf(((long) topUid) & 4294967295L));
        // Acts only while the activity is alive, for the room the fragment currently shows, and
        // when topUid is nonzero, so a late reply for an earlier room is dropped.
        if (!this.fragment.isActivityGone() && roomId == this.fragment.roomInfo.roomId && topUid != 0) {
            this.fragment.onTopUserComing(topUid);
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        LogUtil.e(ChatRoomVoiceFragment.LOG_TAG, "onGetRoomUserRankingTopFailed# reson:" + errorCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
