/*
 * Runnable that hands a room list, a byte categoryId and an int roomId to
 * IGetRoomListListener.onRoomList when run; a RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;

/*package*/ final class RemoteListByteIntCallRoomList implements Runnable {
    final List list;
    final byte categoryId;
    final int roomId;
    final IGetRoomListListener callback;

    RemoteListByteIntCallRoomList(IGetRoomListListener callback, List list, byte categoryId, int roomId) {
        this.callback = callback;
        // The list is stored by reference, so changes made to it before run are seen by
        // onRoomList.
        this.list = list;
        this.categoryId = categoryId;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        try {
            this.callback.onRoomList(this.list, this.categoryId, this.roomId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
