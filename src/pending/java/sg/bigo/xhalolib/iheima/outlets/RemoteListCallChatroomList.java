package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatroomListCallback;

/*package*/ final class RemoteListCallChatroomList implements Runnable {
    final List list;
    final ChatroomListCallback callback;

    /**
     * The list is held by reference, so changes made to it before run executes are visible to
     * onListResult.
     */
    RemoteListCallChatroomList(ChatroomListCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.callback.onListResult(this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
