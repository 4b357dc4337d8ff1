package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatroomEntriesListener;

/**
 * Same shape as the other list runners: the list is passed on uncopied, and a RemoteException is
 * only printed.
 */
final class RemoteListCallChatroomEntries implements Runnable {
    final List list;
    final ChatroomEntriesListener callback;

    RemoteListCallChatroomEntries(ChatroomEntriesListener callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.callback.onEntriesResult(this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
