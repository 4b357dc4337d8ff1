package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder callback of a paged room list: one page of rooms with the next page and its category, or a failure code.
 */
public interface RoomPageListener extends IInterface {
    void onSuccess(List<RoomInfo> rooms, byte nextPage, int categoryId) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
