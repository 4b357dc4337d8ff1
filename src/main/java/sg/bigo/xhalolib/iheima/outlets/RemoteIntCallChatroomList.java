package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomListListener;

/*package*/ final class RemoteIntCallChatroomList implements Runnable {
    final RoomListListener callback;
    final int value;

    RemoteIntCallChatroomList(RoomListListener callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    /**
     * Reports failure with the stored value through onResult; a RemoteException is printed, while
     * other exceptions propagate to whatever runs this.
     */
    @Override
    public void run() {
        try {
            this.callback.onResult(this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
