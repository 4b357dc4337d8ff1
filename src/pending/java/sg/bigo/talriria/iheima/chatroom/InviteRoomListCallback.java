/*
 * Binder callback for the incoming-invite fragment's room list request. Each result is used only
 * while this object is still the fragment's roomCallback, so answers to superseded requests are
 * ignored. A returned list is saved to the room store, and its first room becomes the fragment's
 * roomInfo and triggers an avatar bind.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteRoomListCallback extends GetRoomListListener.Stub {

    final ChatRoomIncomingInviteFragment fragment;

    InviteRoomListCallback(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, byte totalPage, int curPage) throws RemoteException {

        if(this.fragment.roomCallback == this) {
            LogUtil.debug("ChatRoomIncomingInviteActivity", "get room list return size=" + rooms.size());
            ChatRoomDao.saveRoomInfos(MyApplication.getAppContext(), rooms);
            // An empty list is still saved but changes nothing on screen, and only the first room
            // of a longer list is used.
            if(rooms.size() > 0) {
                this.fragment.roomInfo = rooms.get(0);
                this.fragment.bindAvatar(this.fragment.avatarView, this.fragment.inviterId);
            }
        }
    }
    @Override
    public void onResult(int errCode) throws RemoteException {

        LogUtil.debug("ChatRoomIncomingInviteActivity", "get room list error=" + errCode);
        // An error refreshes the invite only when this callback is still the fragment's
        // current one.
        if(this.fragment.roomCallback == this) {
            this.fragment.refreshInvite();
        }
    }

}
