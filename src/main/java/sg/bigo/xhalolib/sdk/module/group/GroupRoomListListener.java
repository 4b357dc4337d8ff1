package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * Told a page of a group's rooms (CallbackUtils.postRooms): whether a next page follows
 * (nextPage non-zero) and the rooms of this page.
 */
public interface GroupRoomListListener {
    void onRooms(byte nextPage, List<RoomInfo> rooms) throws RemoteException;
}
