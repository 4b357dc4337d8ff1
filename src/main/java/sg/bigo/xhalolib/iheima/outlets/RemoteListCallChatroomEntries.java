/*
 * Runnable for the success path of GetMyRoomListener: run passes the stored list to onMyRoomList,
 * while RemoteIntCallChatroomEntries carries the error code to onError.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;

final class RemoteListCallChatroomEntries implements Runnable {
    final List list;
    final GetMyRoomListener callback;

    RemoteListCallChatroomEntries(GetMyRoomListener callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.callback.onMyRoomList(this.list);
        } catch (RemoteException e) {
            // Printed only; run returns normally.
            e.printStackTrace();
        }
    }
}
