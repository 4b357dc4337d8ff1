package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomListListener;

/*package*/ final class RemoteListCallChatroomList implements Runnable {
    final List list;
    final RoomListListener callback;

    /**
     * The list is held by reference, so changes made to it before run executes are visible to
     * onRoomList.
     */
    RemoteListCallChatroomList(RoomListListener callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.callback.onRoomList(this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
