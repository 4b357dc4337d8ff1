package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatroomEntriesListener;

/*package*/ final class RemoteIntCallChatroomEntries implements Runnable {
    final ChatroomEntriesListener callback;
    final int value;

    RemoteIntCallChatroomEntries(ChatroomEntriesListener callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    /**
     * Failure path for ChatroomEntriesListener: the stored value reaches onFailed on each run
     * call, and a RemoteException is only printed.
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
