package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder callback of a room list query: the rooms, or a result code.
 */
public interface RoomListListener extends IInterface {
    void onRoomList(List<RoomInfo> rooms) throws RemoteException;

    void onResult(int code) throws RemoteException;
}
