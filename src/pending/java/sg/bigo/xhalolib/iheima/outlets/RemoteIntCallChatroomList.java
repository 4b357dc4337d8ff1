package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatroomListCallback;

/*package*/ final class RemoteIntCallChatroomList implements Runnable {
    final ChatroomListCallback callback;
    final int value;

    RemoteIntCallChatroomList(ChatroomListCallback callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    /**
     * Reports failure with the stored value through onFailed; a RemoteException is printed, while
     * other exceptions propagate to whatever runs this.
     */
    @Override
    public void run() {
        try {
            this.callback.onFailed(this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
