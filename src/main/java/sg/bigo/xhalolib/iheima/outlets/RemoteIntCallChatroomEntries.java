package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;

/*package*/ final class RemoteIntCallChatroomEntries implements Runnable {
    final GetMyRoomListener callback;
    final int value;

    RemoteIntCallChatroomEntries(GetMyRoomListener callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    /**
     * Failure path for GetMyRoomListener: the stored value reaches onError on each run
     * call, and a RemoteException is only printed.
     */
    @Override
    public void run() {
        try {
            this.callback.onError(this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
