/*
 * Runnable that passes a stored int to RoomListListener.onResult when run, making the same call as
 * RemoteIntCallChatroomList.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomListListener;

/*package*/ final class RemoteIntCallRoomList implements Runnable {
    final RoomListListener callback;
    final int arg;

    RemoteIntCallRoomList(RoomListListener callback, int arg) {
        this.callback = callback;
        this.arg = arg;
    }

    @Override
    public void run() {
        try {
            // Other exceptions are not caught and reach whatever runs this; a RemoteException is
            // only printed.
            this.callback.onResult(this.arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
